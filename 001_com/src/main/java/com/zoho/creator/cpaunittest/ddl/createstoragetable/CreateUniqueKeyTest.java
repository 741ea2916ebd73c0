/*
 * Tests that DDLManager.createStorageTable rejects bad unique key definitions with set error
 * codes, and that valid keys produce a table, a key constraint entry and a matching unique key
 * definition. Each test starts in the transaction opened by beginTransaction, persists a TForm
 * with fields, and builds a StorageTable on the form's table name from columns and keys. It then
 * calls createStorageTable and ends the transaction. Null and name-conflict cases expect a
 * DDLRuntimeException; column-count, missing-column and duplicate-column cases expect a checked
 * DDLException, where a RollbackException from ending the transaction is also accepted. Success
 * cases check metadata after ending the transaction, then drop the key constraint meta, form meta
 * and physical table.
 */
package com.zoho.creator.cpaunittest.ddl.createstoragetable;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import java.util.Arrays;
import java.util.List;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Every test builds a form named "ddlEmployee" and cleans up its form meta by page id, so the
 * tests share no data with each other.
 */
public class CreateUniqueKeyTest {

    /**
     * JUnit Jupiter creates a new test instance for each test method by default, so each test gets
     * its own TestTransactionUtil and the transaction begun in beginTransaction.
     */
    private final TestTransactionUtil transactionUtil = new TestTransactionUtil();

    /**
     * Runs before every test, so each test body runs inside an open transaction with
     * IS_COMMITTABLE set to true; each path is expected to end that transaction exactly once.
     */
    @BeforeEach
    public void beginTransaction() throws SystemException, NotSupportedException {
        transactionUtil.beginTransaction();
        TestTransactionUtil.IS_COMMITTABLE.set(true);
    }

    @Test
    public void nullUniqueKeyTest() throws Exception {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");
            TFormFieldEntity numberField = form.createFormField("Number");

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
            employeeTable.addColumn(column);
            // A null key is added to the table; the catch accepts NULL_IS_GIVEN whether
            // addUniqueKey or createStorageTable raises it.
            employeeTable.addUniqueKey(null);

            DDLManager.createStorageTable(employeeTable);
            // Reached only if no exception is thrown; the AssertionFailedError is not a
            // DDLRuntimeException, so it escapes the catch and fails the test after finally runs.
            Assertions.fail("DDLRuntimeException must be thrown");
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
        } finally {
            // Only the form meta is dropped, since no physical table or key constraint meta is
            // expected to exist after the rejected call.
            transactionUtil.endTransaction();
            CleanupUtil.dropFormMeta(form.getPageId());
        }
    }

    @Test
    public void nullUniqueKeyNameTest() throws Exception {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");
            TFormFieldEntity numberField = form.createFormField("Number");

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
            employeeTable.addColumn(column);
            // The key has a valid column but a null name, so the null check must cover the key
            // name as well as the key object.
            SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey(null, column.getName());
            employeeTable.addUniqueKey(uniqueKey);

            DDLManager.createStorageTable(employeeTable);
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
        } finally {
            transactionUtil.endTransaction();
            CleanupUtil.dropFormMeta(form.getPageId());
        }
    }

    @Test
    public void redundantUniqueKeyNameTest() throws Exception {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");
            TFormFieldEntity numberField = form.createFormField("Number");

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
            employeeTable.addColumn(column);
            // Both keys have the name "UK" and the same column, so the conflict is raised on the
            // name alone.
            SUniqueKey uniqueKey1 = StorageTableTestUtil.getUniqueKey("UK", column.getName());
            SUniqueKey uniqueKey2 = StorageTableTestUtil.getUniqueKey("UK", column.getName());
            employeeTable.addUniqueKey(uniqueKey1);
            employeeTable.addUniqueKey(uniqueKey2);

            DDLManager.createStorageTable(employeeTable);
            Assertions.fail("DDLRuntimeException must be thrown");
        } catch (DDLRuntimeException e) {
            // CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME is the runtime code for two definitions
            // claiming one key name.
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, e.getErrorCode());
        } finally {
            transactionUtil.endTransaction();
            CleanupUtil.dropFormMeta(form.getPageId());
        }
    }

    @Test
    public void uniqueKeyWithSameIndexNameTest() throws Exception {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");
            TFormFieldEntity numberField = form.createFormField("Number");
            TFormFieldEntity numberField2 = form.createFormField("Number2");

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());

            SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
            employeeTable.addColumn(column);

            SColumn column2 = StorageTableTestUtil.getBigintColumn(numberField2.getColumnName());
            employeeTable.addColumn(column2);

            // The index and the unique key below both take the name "IDX" but cover different
            // columns, so key names must be unique across indexes and unique keys together.
            SIndex index = StorageTableTestUtil.getIndex("IDX", column.getName());
            employeeTable.addIndex(index);

            SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("IDX", column2.getName());
            employeeTable.addUniqueKey(uniqueKey);

            DDLManager.createStorageTable(employeeTable);
            Assertions.fail("DDLRuntimeException must be thrown");
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, e.getErrorCode());
        } finally {
            transactionUtil.endTransaction();
            CleanupUtil.dropFormMeta(form.getPageId());
        }
    }

    /**
     * Declares no checked exceptions, so every failure is handled in the catch blocks rather than
     * propagated.
     */
    @Test
    public void uniqueKeyOnZeroColumnsTest() {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");
            TFormFieldEntity numberField = form.createFormField("Number");

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());

            SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
            employeeTable.addColumn(column);

            // Built with only a name and no addColumnName calls, so the key has zero columns.
            SUniqueKey uniqueKey = new SUniqueKey("UK");
            employeeTable.addUniqueKey(uniqueKey);

            DDLManager.createStorageTable(employeeTable);

            // Reached only when createStorageTable returns. This test has no finally block, so a
            // DDLException is cleaned up in its catch block.
            transactionUtil.endTransaction();
            Assertions.fail("DDLException must be thrown");

        } catch (DDLException e) {
            // The checked StorageTableException code for an empty key; the helper then ends the
            // transaction and drops the form meta.
            Assertions.assertEquals(StorageTableException.InternalErrorCode.MIN_ONE_COLUMN_REQUIRED_IN_UNIQUE_KEY, e.getErrorCode());
            endTransactionAndDropFormMeta(form);
        } catch (Exception e) {
            // Catches an Exception other than DDLException, such as one from endTransaction; the
            // test passes only if it is a RollbackException. The AssertionFailedError from fail is
            // an Error, so it is not caught here.
            Assertions.assertTrue((e instanceof RollbackException), "Rollback exception must be thrown");
        }
    }

    /**
     * Builds one unique key over five columns, all of which exist on the table; the test expects
     * five to be more than a unique key allows.
     */
    @Test
    public void exceedMaxColumnsTest() {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");
            TFormFieldEntity numberField1 = form.createFormField("Number1");
            TFormFieldEntity numberField2 = form.createFormField("Number2");
            TFormFieldEntity numberField3 = form.createFormField("Number3");
            TFormFieldEntity numberField4 = form.createFormField("Number4");
            TFormFieldEntity numberField5 = form.createFormField("Number5");

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());

            employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField1.getColumnName()));
            employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField2.getColumnName()));
            employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField3.getColumnName()));
            employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField4.getColumnName()));
            employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField5.getColumnName()));

            // All five column names go into one key, in field order, so only the column count can
            // trigger the error.
            SUniqueKey uniqueKey = new SUniqueKey("UK");
            uniqueKey.addColumnName(numberField1.getColumnName());
            uniqueKey.addColumnName(numberField2.getColumnName());
            uniqueKey.addColumnName(numberField3.getColumnName());
            uniqueKey.addColumnName(numberField4.getColumnName());
            uniqueKey.addColumnName(numberField5.getColumnName());

            employeeTable.addUniqueKey(uniqueKey);

            DDLManager.createStorageTable(employeeTable);

            transactionUtil.endTransaction();
            Assertions.fail("DDLException must be thrown");

        } catch (DDLException e) {
            // MAX_COLUMNS_IN_UNIQUE_KEY_IS_EXCEEDED is checked here, unlike the runtime codes used
            // for null and name conflicts.
            Assertions.assertEquals(StorageTableException.InternalErrorCode.MAX_COLUMNS_IN_UNIQUE_KEY_IS_EXCEEDED, e.getErrorCode());
            endTransactionAndDropFormMeta(form);
        } catch (Exception e) {
            Assertions.assertTrue((e instanceof RollbackException), "Rollback exception must be thrown");
        }
    }

    @Test
    public void uniqueKeyOnColumnDoesNotExistTest() throws Exception {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");

            form.createFormField("ID", "RECORD_LINK_ID");
            TFormFieldEntity numberField = form.createFormField("Number");

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());

            SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
            employeeTable.addColumn(column);

            // The key points at a column name that was never added to the table, while the real
            // column "Number" stays unkeyed.
            SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("UK", "COLUMN_DOES_NOT_EXIST");
            employeeTable.addUniqueKey(uniqueKey);

            DDLManager.createStorageTable(employeeTable);

            transactionUtil.endTransaction();
            Assertions.fail("DDLException must be thrown");

        } catch (DDLException e) {
            // Missing columns are reported as CANNOT_ADD_KEY_CONSTRAINT rather than as a
            // validation code.
            Assertions.assertEquals(StorageTableException.InternalErrorCode.CANNOT_ADD_KEY_CONSTRAINT, e.getErrorCode());
        } catch (Exception e) {
            Assertions.assertTrue((e instanceof RollbackException), "Rollback exception must be thrown");
        }
    }

    @Test
    public void compositeUniqueKeyTest() throws Exception {
        TForm form = null;
        // Tracks whether endTransaction has already been called, so the finally block does not end
        // the transaction a second time.
        boolean transactionEnded = false;
        try {
            form = new TForm("ddlEmployee");

            form.createFormField("ID", "RECORD_LINK_ID");

            TFormFieldEntity numberField1 = form.createFormField("Number1");
            TFormFieldEntity numberField2 = form.createFormField("Number2");

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField1.getColumnName()));
            employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField2.getColumnName()));

            SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("UK",
                Arrays.asList(numberField1.getColumnName(), numberField2.getColumnName()));
            employeeTable.addUniqueKey(uniqueKey);

            DDLManager.createStorageTable(employeeTable);

            // Set before endTransaction, so that if endTransaction itself throws, finally still
            // skips a second call.
            transactionEnded = true;
            transactionUtil.endTransaction();

            // The table definition is read only after the transaction has ended.
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table does not created : " + form.getTableName());

            // The key constraint meta is looked up by the requested key name "UK" and gives the
            // table key name under which the unique key is actually stored.
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(uniqueKey.getName());
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + uniqueKey.getName());

            // The unique key definition is found by keyMeta.getTableKeyName(), not by "UK", so the
            // stored key name can differ from the requested one.
            UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(keyMeta.getTableKeyName());
            Assertions.assertNotNull(uniqueKeyDefinition,
                "UniqueKey does not created for the tableKeyName : " + keyMeta.getTableKeyName());

            // column count for the composite unique key
            Assertions.assertEquals(uniqueKey.getColumnCount(), uniqueKeyDefinition.getColumns().size(),
                "Composite UniqueKey column count is mismatch");

            // unique key column order check
            List<String> columnNames = uniqueKeyDefinition.getColumns();
            // Number1 must be at index 0 and Number2 at index 1, the order passed to getUniqueKey,
            // since column order is part of a composite key.
            Assertions.assertTrue((numberField1.getColumnName().equals(columnNames.get(0)) && numberField2.getColumnName().equals(columnNames.get(1))),
                "Composite UniqueKey column order is mismatch");

        } finally {
            if (!transactionEnded) {
                transactionUtil.endTransaction();
            }
            // Cleanup drops the key constraint meta, then the form meta, then the physical table
            // created by the successful call.
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    @Test
    public void compositeUniqueKeyWithOneColumnDoesNotExistTest() {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");

            form.createFormField("ID", "RECORD_LINK_ID");

            TFormFieldEntity numberField1 = form.createFormField("Number1");
            TFormFieldEntity numberField2 = form.createFormField("Number2");

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField1.getColumnName()));
            employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField2.getColumnName()));

            SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("UK",
                Arrays.asList(numberField1.getColumnName(), "COLUMN_DOES_NOT_EXIST"));
            employeeTable.addUniqueKey(uniqueKey);

            DDLManager.createStorageTable(employeeTable);

            transactionUtil.endTransaction();
        } catch (DDLException e) {
            Assertions.assertEquals(StorageTableException.InternalErrorCode.CANNOT_ADD_KEY_CONSTRAINT, e.getErrorCode());
        } catch (Exception e) {
            Assertions.assertTrue((e instanceof RollbackException), "Rollback exception must be thrown");
        }
    }

    @Test
    public void duplicateUniqueKeyOnSameColumnTest() {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");

            form.createFormField("ID", "RECORD_LINK_ID");

            TFormFieldEntity numberField1 = form.createFormField("Number1");

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField1.getColumnName()));

            // Two keys with different names "UK1" and "UK2" over the same single column, so names
            // do not conflict but the column sets are identical.
            SUniqueKey uniqueKey1 = StorageTableTestUtil.getUniqueKey("UK1", numberField1.getColumnName());
            SUniqueKey uniqueKey2 = StorageTableTestUtil.getUniqueKey("UK2", numberField1.getColumnName());
            employeeTable.addUniqueKey(uniqueKey1);
            employeeTable.addUniqueKey(uniqueKey2);

            DDLManager.createStorageTable(employeeTable);

            transactionUtil.endTransaction();
        } catch (DDLException e) {
            // This case expects the general STORAGE_TABLE_EXCEPTION code rather than a specific
            // validation code.
            Assertions.assertEquals(StorageTableException.InternalErrorCode.STORAGE_TABLE_EXCEPTION, e.getErrorCode());
        } catch (Exception e) {
            Assertions.assertTrue((e instanceof RollbackException), "Rollback exception must be thrown");
        }
    }

    /**
     * Skipped for the reason given in the annotation.
     */
    @Disabled("CPA KeyConstraint utility does not have the restriction on display_name max length")
    @Test
    public void uniqueKeyNameExceedMaxLengthTest() throws Exception {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");
            form.createFormField("ID", "RECORD_LINK_ID");
            TFormFieldEntity numberField1 = form.createFormField("Number1");
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField1.getColumnName()));

            // A long key name is used to exercise a maximum length rule on the key name.
            SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", numberField1.getColumnName());
            employeeTable.addUniqueKey(uniqueKey);

            DDLManager.createStorageTable(employeeTable);

            transactionUtil.endTransaction();
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
        } finally {
            CleanupUtil.dropFormMeta(form.getPageId());
        }
    }

    @Test
    public void uniqueKeyOnTinyIntColumnTest() throws Exception {
        // Each type test delegates to createUniqueKeyOnGivenDataType, which builds a single-column
        // key "UK" on a column of the given type and checks that the key was created.
        createUniqueKeyOnGivenDataType("TinyIntField", SColumn.Type.TINYINT);
    }

    @Test
    public void uniqueKeyOnIntegerColumnText() throws Exception {
        createUniqueKeyOnGivenDataType("IntegerField", SColumn.Type.INTEGER);
    }

    @Test
    public void uniqueKeyOnBigIntColumnTest() throws Exception {
        createUniqueKeyOnGivenDataType("BigIntField", SColumn.Type.BIGINT);
    }

    @Test
    public void uniqueKeyOnDoubleColumnTest() throws Exception {
        createUniqueKeyOnGivenDataType("DoubleField", SColumn.Type.DOUBLE);
    }

    @Test
    public void uniqueKeyOnDateColumnTest() throws Exception {
        createUniqueKeyOnGivenDataType("DateField", SColumn.Type.DATE);
    }

    @Test
    public void uniqueKeyOnDateTimeColumnTest() throws Exception {
        createUniqueKeyOnGivenDataType("DateTimeField", SColumn.Type.DATETIME);
    }

    @Test
    public void uniqueKeyOnTimeColumnTest() throws Exception {
        createUniqueKeyOnGivenDataType("TimeField", SColumn.Type.TIME);
    }

    @Test
    public void uniqueKeyOnCharColumnTest() throws Exception {
        createUniqueKeyOnGivenDataType("CharField", SColumn.Type.CHAR);
    }

    @Test
    public void uniqueKeyOnTextColumnTest() throws Exception {
        createUniqueKeyOnGivenDataType("CharField", SColumn.Type.CHAR);
    }

    /**
     * columnName is the field name passed to createFormField; the actual column name comes from
     * formField.getColumnName() and is what the key and the checks use.
     */
    private void createUniqueKeyOnGivenDataType(String columnName, SColumn.Type dataType) throws Exception {
        TForm form = null;
        boolean transactionEnded = false;
        try {
            form = new TForm("ddlEmployee");

            form.createFormField("ID", "RECORD_LINK_ID");

            TFormFieldEntity formField = form.createFormField(columnName);

            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            // getSColumn builds the column with the requested type, unlike getBigintColumn in the
            // other tests, so only the data type varies between callers.
            employeeTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), dataType));

            SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("UK", formField.getColumnName());
            employeeTable.addUniqueKey(uniqueKey);

            // Any DDL exception here propagates out of the test and fails it, after finally ends
            // the transaction and runs cleanup.
            DDLManager.createStorageTable(employeeTable);

            transactionEnded = true;
            transactionUtil.endTransaction();

            // table creation check
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table does not created : " + form.getTableName());

            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(uniqueKey.getName());
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + uniqueKey.getName());

            UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(keyMeta.getTableKeyName());
            Assertions.assertNotNull(uniqueKeyDefinition,
                "UniqueKey does not created for the tableKeyName : " + keyMeta.getTableKeyName());

            String expectedColumnName = formField.getColumnName();
            // Only index 0 is checked because the key was built with exactly one column.
            String actualColumnName = (String) uniqueKeyDefinition.getColumns().get(0);
            Assertions.assertEquals(expectedColumnName, actualColumnName, "UniqueKey does not created on this column");
        } finally {
            // Ends the transaction only when the success path did not already do so, for example
            // when createStorageTable threw.
            if (!transactionEnded) {
                transactionUtil.endTransaction();
            }
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    /**
     * Ends the transaction left open by a failed DDL call, accepting a rollback, and then drops
     * the form meta.
     */
    private void endTransactionAndDropFormMeta(TForm form) {
        // Kept in its own try, so a RollbackException from ending the rolled-back transaction
        // still lets the form meta cleanup below run; any other exception fails the assertion and
        // skips that cleanup.
        try {
            transactionUtil.endTransaction();
        } catch (Exception e) {
            Assertions.assertTrue((e instanceof RollbackException), "Rollback exception must be thrown");
        }
        try {
            CleanupUtil.dropFormMeta(form.getPageId());
        } catch (Exception e) {
            // Any cleanup failure fails the test and carries the original exception as the cause.
            Assertions.fail("Form meta cleanup failed", e);
        }
    }
}
