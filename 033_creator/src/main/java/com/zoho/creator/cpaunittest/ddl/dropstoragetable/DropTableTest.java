/*
 * Tests for DDLManager.dropStorageTable. The valid case creates and commits a form-backed storage
 * table, checks through MetaDataUtil that its definition exists, then drops the form metadata and
 * the table in a second transaction and checks that the definition is gone. The two null cases
 * expect a DDLRuntimeException carrying NULL_IS_GIVEN. The last three drop names that were never
 * created: they pass if the transaction ends normally or throws RollbackException. Each test
 * starts its transaction through StorageTableTestUtil and hands it to
 * StorageTableTestUtil.rollback when it fails.
 */
package com.zoho.creator.cpaunittest.ddl.dropstoragetable;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import javax.transaction.RollbackException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class DropTableTest {

    /**
     * The create and the drop are ended in separate transactions, so each metadata assertion
     * checks state after its own transaction has ended.
     */
    @Test
    public void validDropTableTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        TForm form = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            form = new TForm("ddlEmployee");
            // Only this field's column is added to the storage table, as a bigint; the second
            // field is registered on the form alone.
            TFormFieldEntity formField = form.createFormField("ID", "RECORD_LINK_ID");
            form.createFormField("valid_drop_table_test");
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(formField.getColumnName()));
            DDLManager.createStorageTable(employeeTable);
            transactionUtil.endTransaction();
            // Cleared after a normal end, so the finally block passes null to rollback instead of
            // the transaction that was already ended.
            transactionUtil = null;

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table does not created : " + form.getTableName());

            // Opened directly on a new TestTransactionUtil; only transactionUtil, not this object,
            // reaches the finally block.
            TestTransactionUtil dropTableTransaction = new TestTransactionUtil();
            dropTableTransaction.beginTransaction();
            TestTransactionUtil.IS_COMMITTABLE.set(true);
            // The form metadata is removed in the same transaction as the table drop and before
            // it.
            CleanupUtil.dropFormMeta(form);
            DDLManager.dropStorageTable(TableIdentifier.getCustomTableIdentifier(form.getTableName()));
            dropTableTransaction.endTransaction();

            tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNull(tableDefinition, "Table does not dropped : " + form.getTableName());
        }
        finally {
            // Runs whatever the outcome, so the physical table is removed even when an assertion
            // or the create fails.
            StorageTableTestUtil.rollback(transactionUtil);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * The call to fail() throws an AssertionFailedError, which is not a DDLRuntimeException, so a
     * drop that accepts null silently makes the test fail.
     */
    @Test
    public void nullTableIdentifierTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            DDLManager.dropStorageTable(null);
            Assertions.fail("Expected DDLRuntimeException for a null table identifier");
        }
        catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
        }
        finally {
            StorageTableTestUtil.rollback(transactionUtil);
        }
    }

    /**
     * A non-null identifier wrapping a null name must still be rejected with NULL_IS_GIVEN, so the
     * null check has to look inside the identifier.
     */
    @Test
    public void nullTableNameTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            DDLManager.dropStorageTable(TableIdentifier.getCustomTableIdentifier(null));
            Assertions.fail("Expected DDLRuntimeException for a null table name");
        }
        catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
        }
        finally {
            StorageTableTestUtil.rollback(transactionUtil);
        }
    }

    /**
     * The drop may succeed or fail at commit: a RollbackException from endTransaction counts as a
     * pass and no rollback call is made for it. Any other exception rolls back and is rethrown.
     */
    @Test
    public void dropTableWhichDoesNotExitTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            DDLManager.dropStorageTable(TableIdentifier.getCustomTableIdentifier("t_12341"));
            transactionUtil.endTransaction();
        }
        catch (Exception e) {
            if(e instanceof RollbackException) {

            }
            else {
                StorageTableTestUtil.rollback(transactionUtil);
                throw e;
            }
        }
    }

    /**
     * Same accept-or-RollbackException pattern, applied to a custom identifier built from the
     * fixed name below.
     */
    @Test
    public void dropZcModuleTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        try {
            String zcModuleName = "Blueprint";
            transactionUtil = StorageTableTestUtil.beginTransaction();
            DDLManager.dropStorageTable(TableIdentifier.getCustomTableIdentifier(zcModuleName));
            transactionUtil.endTransaction();
        }
        catch (Exception e) {
            if(e instanceof RollbackException) {

            }
            else {
                StorageTableTestUtil.rollback(transactionUtil);
                throw e;
            }
        }
    }

    /**
     * The same name passed through getStandardTableIdentifier, so the standard identifier kind
     * also goes through the drop path.
     */
    @Test
    public void dropStandardTableIdentifierTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        try {
            String zcModuleName = "Blueprint";
            transactionUtil = StorageTableTestUtil.beginTransaction();
            DDLManager.dropStorageTable(TableIdentifier.getStandardTableIdentifier(zcModuleName));
            transactionUtil.endTransaction();
        }
        catch (Exception e) {
            if(e instanceof RollbackException) {

            }
            else {
                StorageTableTestUtil.rollback(transactionUtil);
                throw e;
            }
        }
    }
}
