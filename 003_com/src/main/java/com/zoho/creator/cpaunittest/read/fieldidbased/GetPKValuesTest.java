/*
 * Checks QueryManager.getPKValues in the unit-test data context by comparing its result with
 * primary keys read straight from the form's table through a hand-built select query that applies
 * the same criterion, sort fields and range. initialize runs once and fills the static fields from
 * the ReadApp employee and student forms. Each equality test builds a FieldCriteria, and
 * optionally sort fields and a Range, then passes the same objects to getPKValues and to
 * getPKValuesFromDB. The remaining tests expect DataValidationException or LimitationException for
 * rejected inputs, or check the runtime type of the returned list.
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
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.AbstractCriteria;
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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every field is static and set once in initialize, so all tests share the same form ids, field
 * wrappers and form metadata and must not reassign them.
 */
public class GetPKValuesTest {
	/**
	 * Form ids passed as the first argument of getPKValues; the student form is used where
	 * criteria are on the student id.
	 */
	private static Long empFormId;
	private static Long studentFormId;
	/**
	 * FormField wrappers built from ReadApp component ids; these are what FieldCriteria and
	 * SortField receive.
	 */
	private static FormField empNoField;
	private static FormField empSalaryField;
	private static FormField empGenderField;
	/**
	 * The tests accept this field and the next one in IN criteria and in sort fields.
	 */
	private static FormField empCityOldMultilineFF;
	private static FormField empCityNewVarcharFF;
	/**
	 * The new multiline formula field is rejected by getPKValues in both criteria and sort fields,
	 * as the last exception tests assert, so it is never passed to the direct-DB helper.
	 */
	private static FormField empWorkDescriptionNewMultilineFF;
	private static FormField studentIdField;
	/**
	 * Form metadata used only by getPKValuesFromDB to find the table name and primary key column.
	 */
	private static ZCForm empZCForm;
	private static ZCForm studentZCForm;
	
	@BeforeAll
	public static void initialize() throws Exception {
		ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.StudentForm studentForm = ReadApp.StudentForm.getInstance();
		
		empFormId = employeeForm.form.getId();
		empNoField = FormField.getInstance(employeeForm.empNo.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empGenderField = FormField.getInstance(employeeForm.empGender.getId());
		empCityOldMultilineFF = FormField.getInstance(employeeForm.empCityOldMultilineFF.getId());
		empCityNewVarcharFF = FormField.getInstance(employeeForm.empCityNewVarcharFF.getId());
		empWorkDescriptionNewMultilineFF = FormField.getInstance(employeeForm.empWorkDescriptionNewMultilineFF.getId());
		
		studentFormId = studentForm.form.getId();
		studentIdField = FormField.getInstance(studentForm.studentId.getId());
		
		// The metadata lookup result is cast to ZCForm because the helper needs getTableName and
		// getPKColumnName.
		empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(empFormId);
		studentZCForm = (ZCForm) CPAImplUtil.MMB.getForm(studentFormId);
	}
	
	/**
	 * Gets PK values from DB directly based on the given FieldCriteria, SortFields and Range
	 */
	private List<Long> getPKValuesFromDB(ZCForm baseZCForm, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws Exception {
		List<Long> pkValues = new ArrayList<Long>();
		
		// The table and PK column come from form metadata, so the expected list reads the same
		// physical table that getPKValues is meant to read.
		String tableName = baseZCForm.getTableName();
		String pkColName = baseZCForm.getPKColumnName();
		
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		
		// Only the PK column is selected, so each row holds one value and that value is the key.
		Column pkColumn = Column.getColumn(tableName, pkColName);
		selQuery.addSelectColumn(pkColumn);
		
		// Only the single Criterion of the FieldCriteria is translated: its field is cast to
		// FormField, resolved by component id to a ZCFormField for its physical column name, and
		// its operator is cast to BasicFieldOperator for the integer code ZCCriteria.get takes. A
		// criterion of any other field or operator type would fail on these casts before any query
		// runs.
		AbstractCriteria.Criterion criterion = fieldCriteria.getCriterion();
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(((FormField) criterion.getField()).getFormCompId());
		Criteria criteria = ZCCriteria.get(Column.getColumn(tableName, formField.getColumnName()), criterion.getValue(), ((BasicFieldOperator) criterion.getOperator()).getIntValue());
		
		selQuery.setCriteria(criteria);
		
		// A null range leaves the query without limits, so every matching row is returned.
		if (range != null) {
			selQuery.setRange(range.getMickeyRange());
		}
		// Sort columns are added in array order, so the first SortField is the primary sort key;
		// with gender then salary, rows are ordered by gender and ties by salary.
		if (sortFields != null) {
			List<SortColumn> sortColumns = new ArrayList<SortColumn>();
			for (SortField sortField : sortFields) {
				// Each sort field is resolved to its column the same way as the criterion field,
				// reusing the formField variable.
				formField = (ZCFormField) CPAImplUtil.MMB.getFormField(((FormField) sortField.getField()).getFormCompId());
				sortColumns.add(new SortColumn(Column.getColumn(tableName, formField.getColumnName()), sortField.isAsc()));
			}
			selQuery.addSortColumns(sortColumns);
		}
		
		// try-with-resources closes the dataset on success and on failure; the single selected
		// column is read through getValue(1).
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery)) {
			while (zcDataSet.next()) {
				// The cast assumes the PK column comes back as Long; any other type would throw
				// ClassCastException here.
				pkValues.add((Long) zcDataSet.getValue(1));
			}
		}
		catch (Exception e) {
			// The error is logged and then rethrown unchanged, so the calling test fails with the
			// original exception rather than an empty list.
			Logger.getLogger("CPA UNIT TEST").severe("Error while reading pk values directly from db : " + e);
			throw e;
		}
		return pkValues;
	}
	
	@Test
	public void readPKValuesQMTest() throws Exception {
		// assertEquals on two Lists compares order as well as content, so with no sort fields the
		// two sides must return rows in the same database order to pass.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, null);
		List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, null);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithOldMultilineFFCritTest() throws Exception {
		// An IN criterion with an Object array of two values on the old multiline field; unlike
		// the new multiline field, it is accepted in criteria.
		FieldCriteria fieldCriteria = new FieldCriteria(empCityOldMultilineFF, new Object[] {"Chennai", "Thanjavur"}, BasicFieldOperator.IN);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, null);
		List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, null);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithNewVarcharFFCritTest() throws Exception {
		// The same IN criterion on the new varchar field, so both field kinds are checked against
		// identical values.
		FieldCriteria fieldCriteria = new FieldCriteria(empCityNewVarcharFF, new Object[] {"Chennai", "Thanjavur"}, BasicFieldOperator.IN);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, null);
		List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, null);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithSingleSortColQMTest() throws Exception {
		// One ascending sort on the same field used in the criterion.
		SortField sortFields[] = {new SortField(empNoField, true)};
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, sortFields, null);
		List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, sortFields, null);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithOldMultilineFFSortTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(empCityOldMultilineFF, new Object[] {"Chennai", "Thanjavur"}, BasicFieldOperator.IN);
		// The old multiline field is used both to filter and to sort ascending, which getPKValues
		// accepts.
		SortField sortFields[] = {new SortField(empCityOldMultilineFF, true)};
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, sortFields, null);
		List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, sortFields, null);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithNewVarcharFFSortTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(empCityNewVarcharFF, new Object[] {"Chennai", "Thanjavur"}, BasicFieldOperator.IN);
		// Descending sort (false) on the varchar field, covering the other sort direction.
		SortField sortFields[] = {new SortField(empCityNewVarcharFF, false)};
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, sortFields, null);
		List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, sortFields, null);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithMultipleSortColQMTest() throws Exception {
		// Two ascending sort fields; the result order depends on their array order, as the helper
		// adds them in sequence.
		SortField sortFields[] = {new SortField(empGenderField, true), new SortField(empSalaryField, true)};
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, sortFields, null);
		List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, sortFields, null);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithoutRangeQMFieldCritTest() throws Exception {
		// The (Object) cast makes null bind to the single-value constructor rather than the
		// Object[] overload, giving a NOT_EQUAL-null criterion on the student id.
		FieldCriteria fieldCriteria = new FieldCriteria(studentIdField, (Object) null, BasicFieldOperator.NOT_EQUAL);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentFormId, fieldCriteria, null, null);
		List<Long> expectedPkValues = getPKValuesFromDB(studentZCForm, fieldCriteria, null, null);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithRangeQMFieldCritTest1() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
		// Both sides get the same Range object; the helper passes range.getMickeyRange() to the
		// query, so the expected list uses that conversion.
		Range range = Range.getInstance(0, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, range);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithRangeQMFieldCritTest2() throws Exception {
		// A wider range on the student form with the same NOT_EQUAL-null criterion as above.
		Range range = Range.getInstance(0, 1500);
		FieldCriteria fieldCriteria = new FieldCriteria(studentIdField, (Object) null, BasicFieldOperator.NOT_EQUAL);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentFormId, fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(studentZCForm, fieldCriteria, null, range);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithRangeQMFieldCritTest3() throws Exception {
		// A non-zero first argument, so the comparison also covers a range that does not start at
		// the first row.
		Range range = Range.getInstance(500, 2000);
		FieldCriteria fieldCriteria = new FieldCriteria(studentIdField, (Object) null, BasicFieldOperator.NOT_EQUAL);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentFormId, fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(studentZCForm, fieldCriteria, null, range);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithGreaterNoOfObjRangeQMTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
		// The list is still compared for equality whatever the number of matching rows, so a
		// second argument larger than the match count must give the same rows on both sides.
		Range range = Range.getInstance(0, 100);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, range);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithGreaterStartIndexRangeQMTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
		// A zero second argument: the test expects no exception, only that getPKValues and the
		// direct query agree.
		Range range = Range.getInstance(100, 0);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, range);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithNegativeStartIndexRangeQMTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
		// A negative first argument is not expected to raise an error; the two lists only have to
		// match.
		Range range = Range.getInstance(-10, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, range);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithNegativeNoOfObjsRangeQMTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
		// Likewise a negative second argument must give equal lists, not an exception.
		Range range = Range.getInstance(0, -5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, range);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithMultipleSortColAndRangeQMTest() throws Exception {
		SortField sortFields[] = {new SortField(empGenderField, false), new SortField(empSalaryField, true)};
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
		// Sort direction differs per field here, gender descending and salary ascending, combined
		// with a range, so ordering and limit are checked together.
		Range range = Range.getInstance(5, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, sortFields, range);
		List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, sortFields, range);
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesNonFormFieldSortFieldQMExceptionTest() {
		// An AggregateField (MAX over empNo) as sort field must be rejected with
		// DataValidationException before any rows are read; the direct-DB helper is not called.
		SortField sortFields[] = {new SortField(new AggregateField(empNoField, AggregateField.Operation.MAX), true)};
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
		Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, sortFields, null));
	}
	
	@Test
	public void readPKValuesNullFieldCriteriaQMExceptionTest() {
		// A null FieldCriteria is rejected with DataValidationException.
		Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, null, null, null));
	}
	
	@Test
	public void readPKValuesNewMultilineFFCriteriaExceptionTest() {
		// The new multiline formula field in an IN criterion must give GIVEN_FIELD_NOT_ALLOWED,
		// and the message must name the field type and the Criteria context.
		FieldCriteria fieldCriteria = new FieldCriteria(empWorkDescriptionNewMultilineFF, new Object[] {"Chennai", "Thanjavur"}, BasicFieldOperator.IN);
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, null), "Exception mismatch");
		Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Criteria]"), "Exception message Mismatch");
	}
	
	@Test
	public void readPKValuesNewMultilineFFSortExceptionTest() {
		// The criterion here is on empNo, so only the sort field can trigger the error; the
		// message must name the Sort Field context.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1L, BasicFieldOperator.EQUAL);
		SortField sortFields[] = {new SortField(empWorkDescriptionNewMultilineFF, false)};
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, sortFields, null), "Exception mismatch");
		Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Sort Field]"), "Exception message Mismatch");
	}
	
	@Test
	public void readPKValuesNullFormIdQMExceptionTest() {
		// The FieldCriteria is built inside the lambda, so an exception from its constructor would
		// also count, but it is the same criterion the equality tests build without error.
		Assertions.assertThrows(DataValidationException.class, () -> {
			FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(null, fieldCriteria, null, null);
		});
	}
	
	@Test
	public void bigListDisabledTest() throws Exception {
		// Only the runtime type of the returned list is asserted, not its content; it must be an
		// ArrayList.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 15L, BasicFieldOperator.GREATER_THAN);
		
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, null);
		
		Assertions.assertInstanceOf(ArrayList.class, actualPkValues, "If BigList support is disabled, PK values list must be instance of ArrayList");
	}
	
	@Test
	public void thirdPartyDataOriginExceptionTest() {
		// getInstance with DataOrigin.THIRD_PARTY must make getPKValues throw LimitationException
		// with UNSUPPORTED_DATA_ORIGIN, even for a criterion accepted in the default origin.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getPKValues(empFormId, fieldCriteria, null, null);
		});
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Exception error code mismatch");
	}
}
