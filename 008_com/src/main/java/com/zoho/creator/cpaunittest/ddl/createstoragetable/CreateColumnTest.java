/*
 * JUnit tests for DDLManager.createStorageTable. Most cases build a StorageTable for a fresh
 * TForm, add one or more SColumns, and then check either the error raised or the column definition
 * stored in metadata. Failures surface in one of two ways: as a DDLRuntimeException from
 * createStorageTable itself, carrying an internal error code, or as a RollbackException when
 * StorageTableTestUtil.endTransaction commits. Passing cases commit first and only then read the
 * TableDefinition back through MetaDataUtil. Finally blocks use CleanupUtil to drop form metadata,
 * key constraints, the physical table and sequence state, as each case needs.
 */
package com.zoho.creator.cpaunittest.ddl.createstoragetable;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import javax.transaction.RollbackException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Holds no fields. Each test keeps its transaction handle and form in locals declared before the
 * try, so its catch and finally blocks can still reach them when setup throws part way.
 */
public class CreateColumnTest {

    /**
     * Adds a null SColumn and expects createStorageTable to reject it with NULL_IS_GIVEN before
     * any commit. Assertions.fail throws an AssertionError, which this catch does not intercept,
     * so the test fails if no exception arrives. The form is never persisted, so rolling back in
     * finally is the only cleanup, and it still runs after the return in catch.
     */
    @Test
    public void nullColumnTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");
            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            employeeTable.addColumn(null);
            DDLManager.createStorageTable(employeeTable);
            Assertions.fail("DDLRuntimeException must be thrown");
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            return;
        } finally {
            StorageTableTestUtil.rollback(transactionUtil);
        }
    }

    /**
     * Same shape as the null-column case, but the SColumn exists and only its name is null, and
     * the expected code is again NULL_IS_GIVEN. The exception may come from any call in the try
     * block; the test checks only its type and error code.
     */
    @Test
    public void nullColumnNameTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");
            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getCharColumn(null);
            employeeTable.addColumn(column);
            DDLManager.createStorageTable(employeeTable);
            Assertions.fail("DDLRuntimeException must be thrown");
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            return;
        } finally {
            StorageTableTestUtil.rollback(transactionUtil);
        }
    }

    /**
     * Persists a form field with a long name and adds a CHAR column under the column name that
     * field was given. The check is expected at commit, so endTransaction must throw
     * RollbackException. Because catch takes Exception, an AssertionFailedError from fail still
     * escapes rather than being swallowed.
     */
    @Test
    public void columnNameExceedsMaxLengthTest() {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");
            TFormFieldEntity formField = form.createFormField("Max_column_name_limit_is_thirty");

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getCharColumn(formField.getColumnName());
            employeeTable.addColumn(column);

            DDLManager.createStorageTable(employeeTable);

            StorageTableTestUtil.endTransaction(transactionUtil);
            Assertions.fail("Rollback exception must be thrown");
        } catch (Exception e) {
            // Only a RollbackException passes this check; any other exception type caught above
            // fails the test.
            Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
        }
    }

    /**
     * Adds the same SColumn object twice, which createStorageTable must reject with
     * CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN before the commit. Rollback sits in catch, because
     * on the path where nothing is thrown endTransaction has already been called. dropFormMeta in
     * finally removes the form metadata persisted above on either path.
     */
    @Test
    public void redundantColumnNameTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");
            TFormFieldEntity emailField = form.createFormField("Email");

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getCharColumn(emailField.getColumnName());
            employeeTable.addColumn(column);
            // Second add of the identical instance; this duplicate is the conflict under test.
            employeeTable.addColumn(column);

            DDLManager.createStorageTable(employeeTable);
            StorageTableTestUtil.endTransaction(transactionUtil);
            Assertions.fail("DDLRuntimeException must be thrown");
        } catch (DDLRuntimeException e) {
            StorageTableTestUtil.rollback(transactionUtil);
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
            return;
        } finally {
            CleanupUtil.dropFormMeta(form);
        }
    }

    /**
     * Uses a literal column name not derived from any form field, and the form is never persisted.
     * If createStorageTable or the commit throws, the exception must be a RollbackException, so a
     * DDLRuntimeException here would fail assertInstanceOf.
     */
    @Test
    public void addColumnWhichDoesNotHaveFormCompId() {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getCharColumn("MY_COLUMN");
            employeeTable.addColumn(column);

            DDLManager.createStorageTable(employeeTable);
            StorageTableTestUtil.endTransaction(transactionUtil);
        } catch (Exception e) {
            Assertions.assertInstanceOf(RollbackException.class, e, "Rollback exception must be thrown");
        }
    }

    public void addAllSystemFieldsTest() throws Exception {

    }

    /**
     * Builds a column with a null type but otherwise ordinary arguments: length 19, flag false and
     * 12345 as the last argument. The type is the odd value out, and any exception caught must be
     * a RollbackException raised at commit.
     */
    @Test
    public void addColumnWithDataTypeNullTest() {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");
            TFormFieldEntity idField = form.createFormField("Emp_ID");

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getSColumn(idField.getColumnName(), null, 19, false, 12345);
            employeeTable.addColumn(column);

            DDLManager.createStorageTable(employeeTable);
            StorageTableTestUtil.endTransaction(transactionUtil);
        } catch (Exception e) {
            Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
        }
    }

    /**
     * The sixteen max-length cases below cover CHAR, INTEGER, BIGINT and TINYINT, each with a
     * negative, a zero, a large and a mid-range length. maxLengthValidation works out the expected
     * stored length for each one.
     */
    @Test
    public void addCharColumnMaxLengthNegativeTest() throws Exception {
        maxLengthValidation("charNeg", SColumn.Type.CHAR, -1);
    }

    @Test
    public void addCharColumnMaxLengthZeroTest() throws Exception {
        maxLengthValidation("charZero", SColumn.Type.CHAR, 0);
    }

    @Test
    public void addCharColumnMaxLengthExceedTest() throws Exception {
        // 500 is expected to be stored as given, not capped or rejected, because the CHAR branch
        // in maxLengthValidation replaces only -1 and 0.
        maxLengthValidation("charMax", SColumn.Type.CHAR, 500);
    }

    @Test
    public void addCharColumnValidMaxLengthTest() throws Exception {
        maxLengthValidation("charValid", SColumn.Type.CHAR, 100);
    }

    @Test
    public void addIntegerColumnMaxLengthNegativeTest() throws Exception {
        maxLengthValidation("intNeg", SColumn.Type.INTEGER, -1);
    }

    @Test
    public void addIntegerColumnMaxLengthZeroTest() throws Exception {
        // Expected stored length is 10, the INTEGER fallback for zero.
        maxLengthValidation("intZero", SColumn.Type.INTEGER, 0);
    }

    @Test
    public void addIntegerColumnMaxLengthExceedTest() throws Exception {
        maxLengthValidation("intMax", SColumn.Type.INTEGER, 100);
    }

    @Test
    public void addIntegerColumnValidMaxLengthTest() throws Exception {
        maxLengthValidation("intValid", SColumn.Type.INTEGER, 4);
    }

    @Test
    public void addBigintColumnMaxLengthNegativeTest() throws Exception {
        maxLengthValidation("bigNeg", SColumn.Type.BIGINT, -1);
    }

    @Test
    public void addBigintColumnMaxLengthZeroTest() throws Exception {
        // Zero maps to the BIGINT fallback of 19.
        maxLengthValidation("bigZero", SColumn.Type.BIGINT, 0);
    }

    @Test
    public void addBigintColumnMaxLengthExceedTest() throws Exception {
        maxLengthValidation("bigMax", SColumn.Type.BIGINT, 25);
    }

    @Test
    public void addBigintColumnValidMaxLengthTest() throws Exception {
        maxLengthValidation("bigValid", SColumn.Type.BIGINT, 12);
    }

    @Test
    public void tinyIntColumnNegativeMaxLengthTest() throws Exception {
        maxLengthValidation("tinyNeg", SColumn.Type.TINYINT, -1);
    }

    @Test
    public void tinyIntColumnZeroMaxLengthTest() throws Exception {
        // TINYINT does not remap zero, so the stored length must be 0 here, the same as for -1.
        maxLengthValidation("tinyZero", SColumn.Type.TINYINT, 0);
    }

    @Test
    public void tinyIntColumnExceedMaxLengthTest() throws Exception {
        maxLengthValidation("tinyMax", SColumn.Type.TINYINT, 6);
    }

    @Test
    public void tinyIntColumnValidMaxLengthTest() throws Exception {
        maxLengthValidation("tinyValid", SColumn.Type.TINYINT, 2);
    }

    /**
     * The data-type cases go through dataTypeValidation, which checks only that the stored type
     * string equals the enum constant's name.
     */
    @Test
    public void dateDataTypeTest() throws Exception {
        dataTypeValidation("date", SColumn.Type.DATE);
    }

    @Test
    public void dateTimeDataTypeTest() throws Exception {
        dataTypeValidation("dateTime", SColumn.Type.DATETIME);
    }

    @Test
    public void timeDataTypeTest() throws Exception {
        dataTypeValidation("time", SColumn.Type.TIME);
    }

    @Test
    public void doubleDataTypeTest() throws Exception {
        dataTypeValidation("double", SColumn.Type.DOUBLE);
    }

    /**
     * Creates an auto-number BIGINT column and checks after commit that the table, the column and
     * its sequence all exist. The sequence name comes from the field's form component id before
     * persist. seqName lives outside the try so the finally block can delete its sequence
     * generator state along with key constraints, form metadata and the physical table.
     */
    @Test
    public void autoNumberFieldTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        String seqName = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");

            TFormFieldEntity autoNoField = form.createFormField("AUTO_NO", 31);
            seqName = ZohoCreatorUtil.getAutoNumberContext(autoNoField.getFormComponentId());
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getSColumn(autoNoField.getColumnName(), SColumn.Type.BIGINT, 19, false, null);
            // The column setup differs from autoNumberWithoutInitialValueTest only by this call,
            // which passes 1L to setAutoNumber.
            column.setAutoNumber(1L);
            employeeTable.addColumn(column);

            DDLManager.createStorageTable(employeeTable);
            StorageTableTestUtil.endTransaction(transactionUtil);

            // Metadata is read only after endTransaction, so the assertions see what the commit
            // produced.
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table does not created");

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
            Assertions.assertNotNull(columnDefinition, "SColumn does not created");

            Assertions.assertTrue(StorageTableTestUtil.isSequenceExist(seqName), "Sequence is not generated");
        } finally {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
            CleanupUtil.deleteSeqGenState(seqName);
        }
    }

    /**
     * Same setup as autoNumberFieldTest, but with an INTEGER column of length 10. Either the
     * commit throws RollbackException, or the table must not exist afterwards. The return in catch
     * still runs the finally cleanup, which drops any metadata or table left behind.
     */
    @Test
    public void autoNumberWithInvalidDataTypeTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");

            TFormFieldEntity autoNoField = form.createFormField("AUTO_NO", 31);

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getSColumn(autoNoField.getColumnName(), SColumn.Type.INTEGER, 10, false, null);
            column.setAutoNumber(1L);
            employeeTable.addColumn(column);

            DDLManager.createStorageTable(employeeTable);
            StorageTableTestUtil.endTransaction(transactionUtil);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNull(tableDefinition, "Table should not be created");
        } catch (Exception e) {
            Assertions.assertInstanceOf(RollbackException.class, e, "Rollback exception must be thrown");
            return;
        } finally {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * Auto-number field and BIGINT column as in autoNumberFieldTest, but setAutoNumber is never
     * called. The test expects either a RollbackException at commit or no table definition
     * afterwards, and no seqName is tracked for cleanup.
     */
    @Test
    public void autoNumberWithoutInitialValueTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");

            TFormFieldEntity autoNoField = form.createFormField("AUTO_NO", 31);

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getSColumn(autoNoField.getColumnName(), SColumn.Type.BIGINT, 19, false, null);
            employeeTable.addColumn(column);

            DDLManager.createStorageTable(employeeTable);
            StorageTableTestUtil.endTransaction(transactionUtil);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNull(tableDefinition, "Table should not be created");

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
            Assertions.assertNull(columnDefinition, "SColumn was not added : " + column.getName());
        } catch (Exception e) {
            Assertions.assertInstanceOf(RollbackException.class, e, "Rollback exception must be thrown");
        }
    }

    @Test
    public void annotationDataTypeTest() throws Exception {
        dataTypeValidation("annotation", SColumn.Type.ANNOTATION);
    }

    @Test
    public void cTextDataTypeTest() throws Exception {
        dataTypeValidation("ctext", SColumn.Type.SEARCHABLE_CTEXT);
    }

    @Test
    public void cTextOekDataTypeTest() throws Exception {
        dataTypeValidation("ctext_oek", SColumn.Type.SEARCHABLE_CTEXT_OEK);
    }

    /**
     * Creates a BIGINT column with flag false and 12345 as the last getSColumn argument, then
     * commits. It compares the stored ColumnDefinition's nullability and default value with the
     * SColumn's own getters, so the expectations follow whatever getSColumn set rather than
     * hard-coded literals.
     */
    @Test
    public void notNullAndDefaultValueTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");

            TFormFieldEntity idField = form.createFormField("ID");
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getSColumn(idField.getColumnName(), SColumn.Type.BIGINT, 19, false, 12345);
            employeeTable.addColumn(column);

            DDLManager.createStorageTable(employeeTable);
            StorageTableTestUtil.endTransaction(transactionUtil);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table does not created");

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
            Assertions.assertNotNull(columnDefinition, "SColumn does not created");

            boolean expectedNotNullStatus = column.isNullable();
            Object expectedDefaultValue = column.getDefaultValue();

            Assertions.assertEquals(expectedNotNullStatus, columnDefinition.isNullable(), "NOT_NULL is not set");
            Assertions.assertEquals(expectedDefaultValue, columnDefinition.getDefaultValue(), "Default value is not set");
        } finally {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * Calls createStorageTable, then switches DDL execution off before committing, and expects no
     * table definition afterwards. The test therefore relies on the flag taking effect at or after
     * commit, not inside createStorageTable. setExecutable is a static call on DDLManager, so its
     * value is not tied to this test instance. Finally drops no physical table, since none should
     * exist.
     */
    @Test
    public void createColumnWithoutExecution() throws Exception {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");

            TFormFieldEntity empIdField = form.createFormField("EMP_ID");

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT, 19, false, null);
            employeeTable.addColumn(column);

            DDLManager.createStorageTable(employeeTable);

            DDLManager.setExecutable(false);

            StorageTableTestUtil.endTransaction(transactionUtil);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNull(tableDefinition, "Table should not be created");
        } finally {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
        }
    }

    /**
     * Creates one column of the given type with length 0, flag true and null as the last argument,
     * commits, and asserts that the stored data type string equals type.name(). For example,
     * SEARCHABLE_CTEXT_OEK must read back as "SEARCHABLE_CTEXT_OEK". Cleanup drops form metadata
     * and the physical table.
     */
    private void dataTypeValidation(String columnNamePrefix, SColumn.Type type) throws Exception {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");

            TFormFieldEntity idField = form.createFormField(columnNamePrefix);

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getSColumn(idField.getColumnName(), type, 0, true, null);
            employeeTable.addColumn(column);

            DDLManager.createStorageTable(employeeTable);
            StorageTableTestUtil.endTransaction(transactionUtil);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table does not created");

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
            Assertions.assertNotNull(columnDefinition, "SColumn does not created");

            String expectedType = type.name();
            Assertions.assertEquals(expectedType, columnDefinition.getDataType(), "Invalid data type");
        } finally {
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * Shared body of the max-length cases. It creates a column of the given type and length on a
     * persisted field and commits. It then checks the stored type name and max length against the
     * expected value computed below.
     */
    private void maxLengthValidation(String columnNamePrefix, SColumn.Type type, int maxLength) throws Exception {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");

            // The field name is built by CPAUtil.concatenate from the prefix and "ID", so each
            // case persists a field under its own name.
            TFormFieldEntity idField = form.createFormField(CPAUtil.concatenate(columnNamePrefix, "ID"));

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getSColumn(idField.getColumnName(), type, maxLength, true, null);
            employeeTable.addColumn(column);

            DDLManager.createStorageTable(employeeTable);
            StorageTableTestUtil.endTransaction(transactionUtil);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table does not created");

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
            Assertions.assertNotNull(columnDefinition, "SColumn does not created");

            // Stays 0 for any type outside the four handled in the switch.
            int expectedMaxLength = 0;
            String expectedType = type.name();

            // Each branch maps -1, and except for TINYINT also 0, to a fallback length, and keeps
            // any other value unchanged. Traced: CHAR -1 gives 50, INTEGER 0 gives 10, BIGINT 25
            // gives 25, TINYINT -1 gives 0 and TINYINT 6 gives 6. Oversize lengths such as CHAR
            // 500 are thus expected to be stored as given.
            switch (type) {
                case CHAR:
                    expectedMaxLength = maxLength == -1 || maxLength == 0 ? 50 : maxLength;
                    break;
                case BIGINT:
                    expectedMaxLength = maxLength == -1 || maxLength == 0 ? 19 : maxLength;
                    break;
                case INTEGER:
                    expectedMaxLength = maxLength == -1 || maxLength == 0 ? 10 : maxLength;
                    break;
                case TINYINT:
                    // Zero is kept as 0 here, so both -1 and 0 expect 0. As the last case, it
                    // needs no break.
                    expectedMaxLength = maxLength == -1 ? 0 : maxLength;
            }

            Assertions.assertEquals(expectedType, columnDefinition.getDataType(), "Invalid data type");
            // Both sides go through String.valueOf, so the int expectation is compared as text
            // with whatever type getMaxLength returns.
            Assertions.assertEquals(String.valueOf(expectedMaxLength), String.valueOf(columnDefinition.getMaxLength()), "Invalid max length");
        } finally {
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * Adds a column named after ColumnNameWithoutFormCompId.RECORD_TYPE without creating or
     * persisting any form field: INTEGER, length 10, flag false, last argument 1. The commit must
     * succeed with the column present. This contrasts with addColumnWhichDoesNotHaveFormCompId,
     * where an arbitrary literal name is expected to roll back.
     */
    @Test
    public void addRecordTypeColumnTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getSColumn(ColumnNameWithoutFormCompId.RECORD_TYPE.name(), SColumn.Type.INTEGER, 10, false, 1);
            employeeTable.addColumn(column);

            DDLManager.createStorageTable(employeeTable);
            StorageTableTestUtil.endTransaction(transactionUtil);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table does not created");

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
            Assertions.assertNotNull(columnDefinition, "SColumn does not created");
        } finally {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * Same pattern for the IS_INITIAL_VALUE name, as a TINYINT of length 1 with last argument 0.
     * The table and column must exist after commit, and finally removes key constraints, form
     * metadata and the physical table.
     */
    @Test
    public void addIsInitialValueColumnTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;

        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlTestForm");

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getSColumn(ColumnNameWithoutFormCompId.IS_INITIAL_VALUE.name(), SColumn.Type.TINYINT, 1, false, 0);
            employeeTable.addColumn(column);

            DDLManager.createStorageTable(employeeTable);
            StorageTableTestUtil.endTransaction(transactionUtil);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table does not created");

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
            Assertions.assertNotNull(columnDefinition, "SColumn does not created");
        } finally {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }
}
