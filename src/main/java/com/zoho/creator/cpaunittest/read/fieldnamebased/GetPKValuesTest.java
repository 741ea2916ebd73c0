/*
 * Checks that QueryManager.getPKValues in the CPA_UNITTEST data context returns the same
 * primary-key list as a select query built directly against the form's table. initialize loads the
 * employee and student forms from ReadApp once, wraps their fields as FormField by link name and
 * fetches the ZCForm metadata. Each positive test builds one FieldCriteria, an optional SortField
 * array and an optional Range, and hands the same objects to getPKValues and to getPKValuesFromDB.
 * assertEquals on the two lists then demands the same values in the same order. The exception
 * tests expect DataValidationException for null inputs, an aggregate sort field and new multiline
 * formula fields.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased;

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
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.AbstractCriteria;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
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

public class GetPKValuesTest {

    private static Long empFormId;
    private static Long studentFormId;

    /**
     * FormField wrappers built from ReadApp link names; getPKValuesFromDB reads getFieldName back
     * from them to find the matching ZCFormField.
     */
    private static FormField empNoField;
    private static FormField empSalaryField;
    private static FormField empGenderField;
    private static FormField empCityOldMultilineFF;
    private static FormField empCityNewVarcharFF;
    private static FormField empWorkDescriptionNewMultilineFF;
    private static FormField studentIdField;

    /**
     * Used only by getPKValuesFromDB, to resolve the table name, the primary-key column and each
     * field's physical column.
     */
    private static ZCForm empZCForm;
    private static ZCForm studentZCForm;

    /**
     * Runs once before any test, so every field below is set before a test reads it.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
        ReadApp.StudentForm studentForm = ReadApp.StudentForm.getInstance();
        empFormId = employeeForm.form.getId();
        empNoField = new FormField(employeeForm.empNo.getLinkName());
        empSalaryField = new FormField(employeeForm.empSalary.getLinkName());
        empGenderField = new FormField(employeeForm.empGender.getLinkName());
        empCityOldMultilineFF = new FormField(employeeForm.empCityOldMultilineFF.getLinkName());
        empCityNewVarcharFF = new FormField(employeeForm.empCityNewVarcharFF.getLinkName());
        empWorkDescriptionNewMultilineFF = new FormField(employeeForm.empWorkDescriptionNewMultilineFF.getLinkName());
        studentFormId = studentForm.form.getId();
        studentIdField = new FormField(studentForm.studentId.getLinkName());

        // Looked up by the same id the tests give getPKValues, so both sides of each comparison
        // read the same form's table.
        empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(empFormId);
        studentZCForm = (ZCForm) CPAImplUtil.MMB.getForm(studentFormId);
    }

    /**
     * Builds the expected result by hand: a select of only the PK column on the form's table,
     * filtered by the single criterion, then optionally limited by range and ordered by
     * sortFields, and read row by row. fieldCriteria must be non-null, its field must be a
     * FormField and its operator a BasicFieldOperator, or the casts below throw. A null sortFields
     * or range adds no sort or limit, so the order then comes from the database alone and
     * getPKValues must produce that same order.
     */
    private List<Long> getPKValuesFromDB(ZCForm baseZCForm, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws Exception {

        List<Long> pkValues = new ArrayList<>();

        String tableName = baseZCForm.getTableName();
        String pkColName = baseZCForm.getPKColumnName();

        Table table = Table.getTable(tableName);

        SelectQuery selQuery = new SelectQueryImpl(table);

        // The PK is the only selected column, which is why getValue(1) below reads it.
        Column pkColumn = Column.getColumn(tableName, pkColName);

        selQuery.addSelectColumn(pkColumn);

        //Setting field criteria
        AbstractCriteria.Criterion criterion = fieldCriteria.getCriterion();

        // Only the one criterion returned by getCriterion is applied; its field name is mapped to
        // the ZCFormField that knows the physical column.
        ZCFormField zcFormField = baseZCForm.getFormField(((FormField) criterion.getField()).getFieldName());

        // The value goes in unchanged: an Object array for the IN tests and null for the NOT_EQUAL
        // student tests. The operator is passed as its int code.
        Criteria criteria = ZCCriteria.get(Column.getColumn(tableName, zcFormField.getColumnName()), criterion.getValue(), ((BasicFieldOperator) criterion.getOperator()).getIntValue());

        selQuery.setCriteria(criteria);

        //Setting Range
        if (range != null) {
            // The same Range object reaches getPKValues, so the odd ranges in later tests
            // (negative start, zero or negative count) are compared on equal terms.
            selQuery.setRange(range.getMickeyRange());
        }

        //Setting Sort fields
        if (sortFields != null) {

            // Sort columns are added in array order, so the first SortField sets the main order
            // and later ones only break ties, e.g. gender first, then salary among rows with the
            // same gender.
            List<SortColumn> sortColumns = new ArrayList<>();

            for (SortField sortField : sortFields) {

                // Reuses the criterion's variable; the criteria is already set on the query, so
                // overwriting it here changes nothing above.
                zcFormField = baseZCForm.getFormField(((FormField) sortField.getField()).getFieldName());

                sortColumns.add(new SortColumn(Column.getColumn(tableName, zcFormField.getColumnName()), sortField.isAsc()));
            }

            selQuery.addSortColumns(sortColumns);
        }

        // try-with-resources closes the data set even when next or getValue throws.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery);) {

            while (zcDataSet.next()) {
                // Cast assumes the data layer returns the PK as a Long; column 1 is the only
                // selected column.
                pkValues.add((Long) zcDataSet.getValue(1));
            }

        } catch (Exception e) {
            // Logs the cause and rethrows it, so the test fails with the original exception and
            // not an assertion mismatch.
            Logger.getLogger("CPA UNIT TEST").severe("Error while reading pk values directly from db : " + e);
            throw e;
        }

        return pkValues;
    }

    /**
     * Baseline: empNo greater than 10, no sort and no range; the lists must still match element by
     * element, order included.
     */
    @Test
    public void readPKValuesQMTest() throws Exception {

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);

        // Unchecked cast of getPKValues' result; bigListDisabledTest separately checks that it is
        // an ArrayList.
        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, null);
        List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, null);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
    }

    @Test
    public void readPKValuesWithOldMultilineFFCritTest() throws Exception {

        // IN on the old multiline formula field is expected to succeed, unlike the new multiline
        // formula field, which readPKValuesNewMultilineFFCriteriaExceptionTest expects to be
        // rejected.
        FieldCriteria fieldCriteria = new FieldCriteria(empCityOldMultilineFF, new Object[]{"Chennai", "Thanjavur"}, BasicFieldOperator.IN);

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, null);
        List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, null);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
    }

    @Test
    public void readPKValuesWithNewVarcharFFCritTest() throws Exception {

        // Same two-city IN filter, this time on the new varchar formula field.
        FieldCriteria fieldCriteria = new FieldCriteria(empCityNewVarcharFF, new Object[]{"Chennai", "Thanjavur"}, BasicFieldOperator.IN);

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, null);
        List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, null);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
    }

    @Test
    public void readPKValuesWithSingleSortColQMTest() throws Exception {

        // Ascending sort on the same field the criterion filters on.
        SortField[] sortFields = new SortField[]{new SortField(empNoField, true)};
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, sortFields, null);
        List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, sortFields, null);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
    }

    @Test
    public void readPKValuesWithOldMultilineFFSortTest() throws Exception {

        FieldCriteria fieldCriteria = new FieldCriteria(empCityOldMultilineFF, new Object[]{"Chennai", "Thanjavur"}, BasicFieldOperator.IN);
        // Sorting by the old multiline formula field is expected to succeed; true means ascending.
        SortField[] sortFields = new SortField[]{new SortField(empCityOldMultilineFF, true)};

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, sortFields, null);
        List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, sortFields, null);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
    }

    @Test
    public void readPKValuesWithNewVarcharFFSortTest() throws Exception {

        FieldCriteria fieldCriteria = new FieldCriteria(empCityNewVarcharFF, new Object[]{"Chennai", "Thanjavur"}, BasicFieldOperator.IN);
        // false gives a descending sort on the new varchar formula field.
        SortField[] sortFields = new SortField[]{new SortField(empCityNewVarcharFF, false)};

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, sortFields, null);
        List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, sortFields, null);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
    }

    @Test
    public void readPKValuesWithMultipleSortColQMTest() throws Exception {

        // Two sort keys, both ascending: gender, then salary within each gender.
        SortField[] sortFields = new SortField[]{
                new SortField(empGenderField, true),
                new SortField(empSalaryField, true),};

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, sortFields, null);
        List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, sortFields, null);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

    }

    @Test
    public void readPKValuesWithoutRangeQMFieldCritTest() throws Exception {

        // The explicit casts pin which FieldCriteria constructor receives the null value;
        // NOT_EQUAL to null is run against the student form rather than the employee form.
        FieldCriteria fieldCriteria = new FieldCriteria((Field) studentIdField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL);

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(studentFormId, fieldCriteria, null, null);
        List<Long> expectedPkValues = getPKValuesFromDB(studentZCForm, fieldCriteria, null, null);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

    }

    @Test
    public void readPKValuesWithRangeQMFieldCritTest1() throws Exception {

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
        // Per the test names, the first argument is the start index and the second the number of
        // objects, so this asks for the first five matching rows.
        Range range = Range.getInstance(0, 5);

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, range);
        List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, range);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

    }

    @Test
    public void readPKValuesWithRangeQMFieldCritTest2() throws Exception {

        // Start 0 with a count of 1500 on the student form.
        Range range = Range.getInstance(0, 1500);
        FieldCriteria fieldCriteria = new FieldCriteria((Field) studentIdField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL);

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(studentFormId, fieldCriteria, null, range);
        List<Long> expectedPkValues = getPKValuesFromDB(studentZCForm, fieldCriteria, null, range);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

    }

    @Test
    public void readPKValuesWithRangeQMFieldCritTest3() throws Exception {

        // Start 500, so the first 500 matching rows are skipped before up to 2000 are taken.
        Range range = Range.getInstance(500, 2000);
        FieldCriteria fieldCriteria = new FieldCriteria((Field) studentIdField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL);

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(studentFormId, fieldCriteria, null, range);
        List<Long> expectedPkValues = getPKValuesFromDB(studentZCForm, fieldCriteria, null, range);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

    }

    @Test
    public void readPKValuesWithGreaterNoOfObjRangeQMTest() throws Exception {

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
        // A count of 100 from start 0; whatever number of rows matches, both lists must agree.
        Range range = Range.getInstance(0, 100);

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, range);
        List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, range);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

    }

    @Test
    public void readPKValuesWithGreaterStartIndexRangeQMTest() throws Exception {

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
        // Start 100 with a count of 0; no exception is expected, since any throw fails the test
        // before assertEquals.
        Range range = Range.getInstance(100, 0);

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, range);
        List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, range);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

    }

    @Test
    public void readPKValuesWithNegativeStartIndexRangeQMTest() throws Exception {

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
        // A negative start must also be accepted by getPKValues and give the same list as the
        // direct query.
        Range range = Range.getInstance(-10, 5);

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, range);
        List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, range);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

    }

    @Test
    public void readPKValuesWithNegativeNoOfObjsRangeQMTest() throws Exception {

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
        // A negative count, likewise expected to pass through without an exception on either side.
        Range range = Range.getInstance(0, -5);

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, range);
        List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, null, range);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

    }

    @Test
    public void readPKValuesWithMultipleSortColAndRangeQMTest() throws Exception {

        // Gender descending, then salary ascending, combined with a range.
        SortField[] sortFields = new SortField[]{
                new SortField(empGenderField, false),
                new SortField(empSalaryField, true),};

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
        // Start 5 and count 5, i.e. by the same reading, the sixth through tenth rows of the
        // sorted, filtered result.
        Range range = Range.getInstance(5, 5);

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, sortFields, range);
        List<Long> expectedPkValues = getPKValuesFromDB(empZCForm, fieldCriteria, sortFields, range);

        Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

    }


    /*
    * Exception Testcases
    */

    @Test
    public void readPKValuesNonFormFieldSortFieldQMExceptionTest() {

        // Sort by an aggregate field, which is not a form field

        SortField[] sortFields = new SortField[]{new SortField(new AggregateField(empNoField, AggregateField.Operation.MAX), true)};

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);

        // Only getPKValues is called; getPKValuesFromDB is not used here, because it casts every
        // sort field to FormField.
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, sortFields, null));
    }

    @Test
    public void readPKValuesNullFieldCriteriaQMExceptionTest() {

        // The cast on null selects the getPKValues overload that takes a FieldCriteria.
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, (FieldCriteria) null, null, null));
    }

    @Test
    public void readPKValuesNewMultilineFFCriteriaExceptionTest() {

        // The new multiline formula field is rejected in criteria even with the same IN values the
        // varchar formula test accepts.
        FieldCriteria fieldCriteria = new FieldCriteria(empWorkDescriptionNewMultilineFF, new Object[]{"Chennai", "Thanjavur"}, BasicFieldOperator.IN);

        // assertThrows returns the thrown exception so its error code and message can be checked.
        DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, null), "Exception mismatch");

        Assertions.assertEquals(InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code Mismatch");
        // contains is a substring check, so text around the bracketed field type and context may
        // differ.
        Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Criteria]"), "Exception message Mismatch");
    }

    @Test
    public void readPKValuesNewMultilineFFSortExceptionTest() {

        // A valid criterion (empNo equal to 1), so the rejection can only come from the sort
        // field.
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1L, BasicFieldOperator.EQUAL);

        SortField[] sortFields = new SortField[]{new SortField(empWorkDescriptionNewMultilineFF, false)};

        DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, sortFields, null), "Exception mismatch");

        Assertions.assertEquals(InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(), "Error Code Mismatch");
        // Same error code as the criteria case, but the message must name the Sort Field context
        // instead.
        Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Sort Field]"), "Exception message Mismatch");
    }

    @Test
    public void readPKValuesNullFormIdQMExceptionTest() {

        // The FieldCriteria is built inside the lambda, so a DataValidationException thrown by its
        // constructor would also pass this assertion.
        Assertions.assertThrows(DataValidationException.class, () -> {
            FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
            // Null form id with an otherwise valid criterion.
            QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(null, fieldCriteria, null, null);
        });
    }

    /*
    * Only for apps with big list support disabled
    */

    @Test
    public void bigListDisabledTest() throws Exception {

        // Filters on empNo greater than 15; only the list's runtime type is checked below, never
        // its contents.
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 15L, BasicFieldOperator.GREATER_THAN);

        List<Long> actualPkValues = (List<Long>) QueryManager.getInstance(DataContext.CPA_UNITTEST).getPKValues(empFormId, fieldCriteria, null, null);

        Assertions.assertInstanceOf(ArrayList.class, actualPkValues, "If BigList support is disabled, PK values list must be instance of ArrayList");
    }

}
