/*
 * Exercises AlterStorageTable.modifyColumn against real storage tables, covering both input that
 * must be rejected and changes that must reach the table metadata. Each test builds a storage
 * table through StorageTableTestUtil, begins a transaction and queues column changes on an
 * AlterStorageTable; where the change should apply, it passes the alteration to
 * DDLManager.alterStorageTable and ends the transaction. The valid-change tests then read the
 * committed definition back through MetaDataUtil and compare one column attribute. The finally
 * blocks end any transaction still held, then drop the form metadata and then the physical table,
 * so a test leaves no table behind for the next one.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpaunittest.ddl.entity.TFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import javax.transaction.RollbackException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Each test keeps its form and transaction in locals declared before the try, so that the finally
 * block can reach them whichever step failed. Rejection tests expect a DDLRuntimeException and
 * check its error code, and acceptance tests turn a DDLRuntimeException into a failure. Calling
 * Assertions.fail inside the try works only because it throws an assertion error rather than an
 * exception these catch blocks handle.
 */
public class ModifyColumnTest {

    /**
     *
     * Check null modify column
     *
     * @throws Exception
     */
    @Test
    public void nullColumnTest() throws Exception {

        // Declared outside the try so that cleanup can see it; it stays null if createStorageTable
        // throws.
        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            // The table is created before the transaction begins, so the alteration below runs in
            // a transaction that is separate from the table's creation.
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            // The AlterStorageTable is looked up by the generated table name of the form, so it
            // targets the table that was just created.
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // No DDLManager call follows, so the rejection must come from modifyColumn itself, at
            // the moment the change is queued.
            alterStorageTable.modifyColumn(null);
            // Assertions.fail throws an assertion error, which is not a DDLRuntimeException and so
            // escapes the catch and fails the test; it is reached only if a null column was
            // accepted.
            Assertions.fail("DDLRuntimeException should be thrown");
        } catch (DDLRuntimeException e) {
            // Checking the code, rather than only the exception type, pins the failure to the null
            // check and not to some other DDLRuntimeException.
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            // The return does not skip the finally block; the cleanup still runs before the method
            // exits.
            return;
        } finally {
            // No commit of the alteration was attempted on this path, so the transaction is ended
            // unconditionally before the metadata and then the physical table are dropped.
            StorageTableTestUtil.endTransaction(transactionUtil);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * Check null column name modify column
     *
     * @throws Exception
     */
    @Test
    public void nullColumnNameTest() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The column object exists but its name is null; the test expects the same
            // NULL_IS_GIVEN code as for a null column, so both cases lead to one error code.
            alterStorageTable.modifyColumn(StorageTableTestUtil.getBigintColumn(null));
            Assertions.fail("DDLRuntimeException should be thrown");
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            return;
        } finally {
            StorageTableTestUtil.endTransaction(transactionUtil);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * Check null column data type modify column
     *
     * @throws Exception
     */
    @Test
    public void nullDataTypeTest() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            form = StorageTableTestUtil.createStorageTable();
            // The name of the first form field is a column that really exists, so the only missing
            // piece in the column built below is its type.
            String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // A null type is passed for that existing column; the expected NULL_IS_GIVEN code
            // shows that the type is checked as well as the name.
            alterStorageTable.modifyColumn(StorageTableTestUtil.getSColumn(columnName, null));
            Assertions.fail("DDLRuntimeException should be thrown");
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            return;
        } finally {
            StorageTableTestUtil.endTransaction(transactionUtil);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * To check the column does not exist in the table
     *
     * @throws Exception
     */
    @Test
    public void columnDoesNotExist() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The column name is absent from the table, yet the test expects no exception here;
            // the failure is expected only later, when the transaction is ended.
            alterStorageTable.modifyColumn(StorageTableTestUtil.getBigintColumn("COLUMN_DOES_NOT_EXIST"));

            // The alteration is applied inside the open transaction; the test does not expect this
            // call to throw either.
            DDLManager.alterStorageTable(alterStorageTable);
            // The handle is moved to a local and the field cleared before ending, so that if
            // endTransaction throws, the finally block will not end the same transaction a second
            // time.
            TestTransactionUtil endingTransaction = transactionUtil;
            transactionUtil = null;
            // Ending the transaction is where the missing column must surface, as a
            // RollbackException from the commit.
            StorageTableTestUtil.endTransaction(endingTransaction);
            // Reached only if the commit succeeded; the assertion error it throws is not an
            // Exception, so the catch below does not swallow it.
            Assertions.fail("RollbackException should be thrown");
        } catch (Exception e) {
            // Catching every Exception lets an unexpected exception type reach this assertion and
            // fail with a clear message instead of escaping the method.
            Assertions.assertTrue(e instanceof RollbackException, "RollbackException should be thrown");
            return;
        } finally {
            // The handle is still set only if something threw before the hand-off above, for
            // example from DDLManager, so only then does the transaction still need ending.
            if (transactionUtil != null) {
                StorageTableTestUtil.endTransaction(transactionUtil);
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * To check the exception is thrown when add column operation is found in the alter query
     *
     * @throws Exception
     */
    @Test
    public void conflictWithAddColumnTest() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // Emp_Salary is queued for addition and then for modification in the same alteration,
            // which is the conflict this test provokes.
            alterStorageTable.addColumn(StorageTableTestUtil.getBigintColumn("Emp_Salary"));
            alterStorageTable.modifyColumn(StorageTableTestUtil.getSColumn("Emp_Salary", SColumn.Type.INTEGER));

            // The conflict may be detected either when the second change is queued or when the
            // alteration is applied; both calls sit inside the try, so either one satisfies the
            // catch.
            DDLManager.alterStorageTable(alterStorageTable);
            Assertions.fail("DDLRuntimeException should be thrown");
        }

        catch (DDLRuntimeException e) {
            // The conflict code is shared with the modify-modify and drop-modify tests, so one
            // column named by two operations is rejected whatever the operations are.
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
            return;
        } finally {
            // When the conflict is raised, no commit has been attempted, so the transaction is
            // ended unconditionally here.
            StorageTableTestUtil.endTransaction(transactionUtil);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * To check the exception is thrown when another modify column operation is found in the alter query
     *
     * @throws Exception
     */
    @Test
    public void conflictWithModifyColumnTest() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            form = StorageTableTestUtil.createStorageTable();
            String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The first change on the existing column is to TINYINT, which on its own would be a
            // plain type change.
            alterStorageTable.modifyColumn(StorageTableTestUtil.getSColumn(columnName, SColumn.Type.TINYINT));
            // A second modify of the same column, to INTEGER, makes two operations on one column;
            // the test expects a conflict rather than the last change winning.
            alterStorageTable.modifyColumn(StorageTableTestUtil.getSColumn(columnName, SColumn.Type.INTEGER));

            DDLManager.alterStorageTable(alterStorageTable);
            Assertions.fail("DDLRuntimeException should be thrown");
        }

        catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
            return;
        } finally {
            StorageTableTestUtil.endTransaction(transactionUtil);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * To check the exception is thrown when another drop column operation is found in the alter query
     *
     * @throws Exception
     */
    @Test
    public void conflictWithDropColumnTest() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            form = StorageTableTestUtil.createStorageTable();
            String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The existing column is queued for dropping first, so the modify that follows names a
            // column already claimed by another operation.
            alterStorageTable.dropColumn(columnName);
            alterStorageTable.modifyColumn(StorageTableTestUtil.getSColumn(columnName, SColumn.Type.INTEGER));

            DDLManager.alterStorageTable(alterStorageTable);
            Assertions.fail("DDLRuntimeException should be thrown");
        }

        catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
            return;
        } finally {
            StorageTableTestUtil.endTransaction(transactionUtil);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * To check the valid change of CHAR max length test
     *
     * @throws Exception
     */
    @Test
    public void changeValidCharMaxLengthTest() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            // The arguments are field name, type, max length, nullable flag and default; the
            // column starts as CHAR of length 100, nullable, with no default.
            form = StorageTableTestUtil.createStorageTable("Salary", SColumn.Type.CHAR, 100, true, null);
            String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // Every attribute matches the creation except the max length, which goes from 100 to
            // 150, so only that change is tested.
            SColumn column = StorageTableTestUtil.getSColumn(columnName, SColumn.Type.CHAR, /* increased max length */ 150, true, null);
            alterStorageTable.modifyColumn(column);

            DDLManager.alterStorageTable(alterStorageTable);
            // Same hand-off as in the missing-column test: the field is cleared before ending, so
            // the finally block skips a transaction this step already ended or failed to end.
            TestTransactionUtil endingTransaction = transactionUtil;
            transactionUtil = null;
            StorageTableTestUtil.endTransaction(endingTransaction);

            // The definition is read after the transaction has ended, so it reflects what was
            // committed rather than pending changes.
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

            // The column is looked up by the same generated name that was modified, not by the
            // field name passed at creation.
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
            Assertions.assertNotNull(columnDefinition, "Column was not added : " + columnName + " in the Table : " + form.getTableName());
            int changedMaxLength = columnDefinition.getMaxLength();
            // Example: created with 100 and modified to 150, the read-back length must be exactly
            // 150.
            Assertions.assertEquals(150, changedMaxLength, "Alter query does not change the CHAR max length");
        } catch (DDLRuntimeException e) {
            Assertions.fail("Valid modify column was rejected : " + e.getErrorCode(), e);
            return;
        } finally {
            // The handle is still set only if the failure came before the hand-off, in which case
            // the transaction must still be ended here.
            if (transactionUtil != null) {
                StorageTableTestUtil.endTransaction(transactionUtil);
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * To check the valid change of data type
     *
     * @throws Exception
     */
    @Test
    public void validModifyDataTypeTest() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            // The column starts as BIGINT with length 19, nullable, with no default.
            form = StorageTableTestUtil.createStorageTable("Salary", SColumn.Type.BIGINT,
                    19, true, null);
            String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The target type is DOUBLE with max length 0; nullability and default match the
            // original, so only the type changes.
            SColumn column = StorageTableTestUtil.getSColumn(columnName, SColumn.Type.DOUBLE, 0, true, null);
            alterStorageTable.modifyColumn(column);

            DDLManager.alterStorageTable(alterStorageTable);
            TestTransactionUtil endingTransaction = transactionUtil;
            transactionUtil = null;
            StorageTableTestUtil.endTransaction(endingTransaction);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
            Assertions.assertNotNull(columnDefinition, "Column was not added : " + columnName + " in the Table : " + form.getTableName());
            String changedDataType = columnDefinition.getDataType();
            // The enum name is compared with the stored type string, so the test relies on the
            // metadata naming types exactly as SColumn.Type does, e.g. "DOUBLE".
            Assertions.assertEquals(SColumn.Type.DOUBLE.name(), changedDataType, "Alter query does not change the DataType");
        } catch (DDLRuntimeException e) {
            Assertions.fail("Valid modify column was rejected : " + e.getErrorCode(), e);
            return;
        } finally {
            if (transactionUtil != null) {
                StorageTableTestUtil.endTransaction(transactionUtil);
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * To check the valid set of default value
     *
     * @throws Exception
     */
    @Test
    public void setValidDefaultValueTest() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            // The column starts as nullable CHAR of length 100 with the default "YES".
            form = StorageTableTestUtil.createStorageTable(/* Emp_Name */ "Emp_Name", SColumn.Type.CHAR,
                    100, true, "YES");
            String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            // Set the default value as 'NO'
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The new default differs from the creation value "YES", so a pass cannot come from
            // the original default being left in place.
            String expectedDefaultValue = "NO";
            // Type, length and nullability repeat the creation values, so the default is the only
            // attribute that changes.
            SColumn column = StorageTableTestUtil.getSColumn(columnName, SColumn.Type.CHAR, 100, true, expectedDefaultValue);
            alterStorageTable.modifyColumn(column);

            DDLManager.alterStorageTable(alterStorageTable);
            TestTransactionUtil endingTransaction = transactionUtil;
            transactionUtil = null;
            StorageTableTestUtil.endTransaction(endingTransaction);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
            Assertions.assertNotNull(columnDefinition, "Column was not added : " + columnName + " in the Table : " + form.getTableName());
            // The stored default is compared through its string form, so "NO" must come back as
            // the string "NO".
            String actualDefaultValue = columnDefinition.getDefaultValue().toString();
            Assertions.assertEquals(expectedDefaultValue, actualDefaultValue, "Alter query does not change the default value");
        } catch (DDLRuntimeException e) {
            Assertions.fail("Valid modify column was rejected : " + e.getErrorCode(), e);
            return;
        } finally {
            if (transactionUtil != null) {
                StorageTableTestUtil.endTransaction(transactionUtil);
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * To check the valid set NOT NULL constraint.
     *
     * @throws Exception
     */
    @Test
    @Disabled("Need to check the edge case test cases")
    public void setValidNotNullTest() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            // The column starts as nullable CHAR of length 100 with the default "YES".
            form = StorageTableTestUtil.createStorageTable(/* Emp_Name */ "Emp_Name", SColumn.Type.CHAR,
                    100, true, "YES");
            String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The nullable flag goes from true to false while the default "YES" is kept, so only
            // the constraint changes.
            SColumn column = StorageTableTestUtil.getSColumn(columnName, SColumn.Type.CHAR, 100, false, "YES");
            alterStorageTable.modifyColumn(column);

            DDLManager.alterStorageTable(alterStorageTable);
            TestTransactionUtil endingTransaction = transactionUtil;
            transactionUtil = null;
            StorageTableTestUtil.endTransaction(endingTransaction);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
            Assertions.assertNotNull(columnDefinition, "Column was not added : " + columnName + " in the Table : " + form.getTableName());
            boolean isColumnNull = columnDefinition.isNullable();
            // The read-back column must no longer be nullable.
            Assertions.assertFalse(isColumnNull, "Alter query does not change NULL column to NOT_NULL column");
        } catch (DDLRuntimeException e) {
            Assertions.fail("Valid modify column was rejected : " + e.getErrorCode(), e);
            return;
        } finally {
            if (transactionUtil != null) {
                StorageTableTestUtil.endTransaction(transactionUtil);
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * To check the valid removal of the NOT NULL constraint.
     *
     * @throws Exception
     */
    @Test
    public void setValidNullTest() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            // The column starts as BIGINT with length 19, NOT NULL, with the default 1.
            form = StorageTableTestUtil.createStorageTable(/* Salary */ "Salary", SColumn.Type.BIGINT,
                    /* maxLength */ 19, false, /* default */ 1);
            String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            // Make the column nullable
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // Only the nullable flag changes, from false to true; length 19 and default 1 are
            // repeated unchanged.
            SColumn column = StorageTableTestUtil.getSColumn(columnName, SColumn.Type.BIGINT, 19, true, 1);
            alterStorageTable.modifyColumn(column);

            DDLManager.alterStorageTable(alterStorageTable);
            TestTransactionUtil endingTransaction = transactionUtil;
            transactionUtil = null;
            StorageTableTestUtil.endTransaction(endingTransaction);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
            Assertions.assertNotNull(columnDefinition, "Column was not added : " + columnName + " in the Table : " + form.getTableName());
            boolean isColumnNull = columnDefinition.isNullable();
            // The read-back column must now be nullable.
            Assertions.assertTrue(isColumnNull, "Alter query does not change NOT_NULL column to NULL column");
        } catch (DDLRuntimeException e) {
            Assertions.fail("Valid modify column was rejected : " + e.getErrorCode(), e);
            return;
        } finally {
            if (transactionUtil != null) {
                StorageTableTestUtil.endTransaction(transactionUtil);
            }
            // This test alone also drops key constraint metadata, and it does so before the form
            // metadata and the physical table are removed.
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * To check BIGINT reduce max length test
     *
     * @throws Exception
     */
    @Test
    public void reduceBigIntMaxLengthTest() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            // The column starts as BIGINT with length 19, nullable, with no default.
            form = StorageTableTestUtil.createStorageTable("Salary", SColumn.Type.BIGINT,
                    19, true, null);
            String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The length is narrowed from 19 to 15 with nothing else changed.
            SColumn column = StorageTableTestUtil.getSColumn(columnName, SColumn.Type.BIGINT, 15, true, null);
            alterStorageTable.modifyColumn(column);

            DDLManager.alterStorageTable(alterStorageTable);
            TestTransactionUtil endingTransaction = transactionUtil;
            transactionUtil = null;
            StorageTableTestUtil.endTransaction(endingTransaction);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
            Assertions.assertNotNull(columnDefinition, "Column was not added : " + columnName + " in the Table : " + form.getTableName());
            int changedMaxLength = columnDefinition.getMaxLength();
            // Expecting exactly 15 means a narrower BIGINT length must be applied, not rejected or
            // left at 19.
            Assertions.assertEquals(15, changedMaxLength, "Alter query does not reduce the BIGINT max length");
        } catch (DDLRuntimeException e) {
            Assertions.fail("Valid modify column was rejected : " + e.getErrorCode(), e);
            return;
        } finally {
            if (transactionUtil != null) {
                StorageTableTestUtil.endTransaction(transactionUtil);
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * To check BIGINT increase max length test
     *
     * @throws Exception
     */
    @Test
    public void increaseBigIntMaxLengthTest() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            // The column starts as BIGINT with length 15.
            form = StorageTableTestUtil.createStorageTable("Salary", SColumn.Type.BIGINT, 15, true, null);
            String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The length is widened from 15 to 18, the opposite direction to the reduce test.
            SColumn column = StorageTableTestUtil.getSColumn(columnName, SColumn.Type.BIGINT, 18, true, null);
            alterStorageTable.modifyColumn(column);

            DDLManager.alterStorageTable(alterStorageTable);
            TestTransactionUtil endingTransaction = transactionUtil;
            transactionUtil = null;
            StorageTableTestUtil.endTransaction(endingTransaction);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
            Assertions.assertNotNull(columnDefinition, "Column was not added : " + columnName + " in the Table : " + form.getTableName());
            int changedMaxLength = columnDefinition.getMaxLength();
            // Example: created at 15 and modified to 18, the read-back length must be exactly 18.
            Assertions.assertEquals(18, changedMaxLength, "Alter query does not increase the BIGINT max length");
        } catch (DDLRuntimeException e) {
            Assertions.fail("Valid modify column was rejected : " + e.getErrorCode(), e);
            return;
        } finally {
            if (transactionUtil != null) {
                StorageTableTestUtil.endTransaction(transactionUtil);
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * To check INTEGER reduce max length test
     *
     * @throws Exception
     */
    @Test
    public void reduceIntegerMaxLengthTest() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            // The column starts as INTEGER with length 10, nullable, with no default.
            form = StorageTableTestUtil.createStorageTable(/* Integer */ "LeaveCount", SColumn.Type.INTEGER,
                    10, true, null);
            String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The length is narrowed from 10 to 8 with the other attributes unchanged.
            SColumn column = StorageTableTestUtil.getSColumn(columnName, SColumn.Type.INTEGER, 8, true, null);
            alterStorageTable.modifyColumn(column);

            DDLManager.alterStorageTable(alterStorageTable);
            TestTransactionUtil endingTransaction = transactionUtil;
            transactionUtil = null;
            StorageTableTestUtil.endTransaction(endingTransaction);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
            Assertions.assertNotNull(columnDefinition, "Column was not added : " + columnName + " in the Table : " + form.getTableName());
            int changedMaxLength = columnDefinition.getMaxLength();
            // Expecting 8 shows that narrowing an INTEGER length is applied just as it is for
            // BIGINT.
            Assertions.assertEquals(8, changedMaxLength, "Alter query does not reduce the INTEGER max length");
        } catch (DDLRuntimeException e) {
            Assertions.fail("Valid modify column was rejected : " + e.getErrorCode(), e);
            return;
        } finally {
            if (transactionUtil != null) {
                StorageTableTestUtil.endTransaction(transactionUtil);
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * To check INTEGER increase max length test
     *
     * @throws Exception
     */
    @Test
    public void increaseIntegerMaxLengthTest() throws Exception {

        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            // The column starts as INTEGER with length 7.
            form = StorageTableTestUtil.createStorageTable(/* Integer */ "LeaveCount", SColumn.Type.INTEGER,
                    7, true, null);
            String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The length is widened from 7 to 9.
            SColumn column = StorageTableTestUtil.getSColumn(columnName, SColumn.Type.INTEGER, 9, true, null);
            alterStorageTable.modifyColumn(column);

            DDLManager.alterStorageTable(alterStorageTable);
            TestTransactionUtil endingTransaction = transactionUtil;
            transactionUtil = null;
            StorageTableTestUtil.endTransaction(endingTransaction);

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
            Assertions.assertNotNull(columnDefinition, "Column was not added : " + columnName + " in the Table : " + form.getTableName());
            int changedMaxLength = columnDefinition.getMaxLength();
            // Example: created at 7 and modified to 9, the read-back length must be exactly 9.
            Assertions.assertEquals(9, changedMaxLength, "Alter query does not increase the INTEGER max length");
        } catch (DDLRuntimeException e) {
            Assertions.fail("Valid modify column was rejected : " + e.getErrorCode(), e);
            return;
        } finally {
            if (transactionUtil != null) {
                StorageTableTestUtil.endTransaction(transactionUtil);
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     *
     * To check TINYINT reduce max length test
     *
     * @throws Exception
     */
    @Test
    public void reduceTinyIntMaxLengthTest() throws Exception {

    }

    /**
     *
     * To check TINYINT increase max length test
     *
     * @throws Exception
     */
    @Test
    public void increaseTinyIntMaxLengthTest() throws Exception {

    }

    /**
     *
     * To check CHAR reduce max length test
     *
     * @throws Exception
     */
    @Test
    public void reduceCharMaxLengthTest() throws Exception {

    }

    /**
     *
     * To check CHAR increase max length test
     *
     * @throws Exception
     */
    @Test
    public void increaseCharMaxLengthTest() throws Exception {

    }

    /**
     *
     * To check change BIGINT to DOUBLE test
     *
     * @throws Exception
     */
    @Test
    public void changeBigIntToDoubleTest() throws Exception {

    }

    /**
     *
     * To check change BIGINT to INTEGER test
     *
     * @throws Exception
     */
    @Test
    public void changeBigIntToIntegerTest() throws Exception {

    }

    /**
     *
     * To check change INTEGER to BIGINT test
     *
     * @throws Exception
     */
    @Test
    public void changeIntegerToBigIntTest() throws Exception {

    }

    /**
     *
     * To check change INTEGER to double test
     *
     * @throws Exception
     */
    @Test
    public void changeIntegerToDoubleTest() throws Exception {

    }

    /**
     *
     * To check change INTEGER to TINYINT test
     *
     * @throws Exception
     */
    @Test
    public void changeIntegerToTinyIntTest() throws Exception {

    }

    /**
     *
     * To check change TINYINT to INTEGER test
     *
     * @throws Exception
     */
    @Test
    public void changeTinyIntToIntegerTest() throws Exception {

    }

    /**
     *
     * To check change TINYINT to BIGINT test
     *
     * @throws Exception
     */
    @Test
    public void changeTinyIntToBigIntTest() throws Exception {

    }

    /**
     *
     * To check change TINYINT to DOUBLE test
     *
     * @throws Exception
     */
    @Test
    public void changeTinyIntToDoubleTest() throws Exception {

    }

    /**
     *
     * To check change CHAR to TEXT test
     *
     * @throws Exception
     */
    @Test
    public void changeCharToTextTest() throws Exception {

    }

    /**
     *
     * To check change CHAR to INTEGER test
     *
     * @throws Exception
     */
    @Test
    public void changeCharToIntegerTest() throws Exception {

    }

    /**
     *
     * To check change CHAR to BIGINT test
     *
     * @throws Exception
     */
    @Test
    public void changeCharToBigIntTest() throws Exception {

    }

    /**
     *
     * To check change TEXT to CHAR test
     *
     * @throws Exception
     */
    @Test
    public void changeTextToCharTest() throws Exception {

    }

}
