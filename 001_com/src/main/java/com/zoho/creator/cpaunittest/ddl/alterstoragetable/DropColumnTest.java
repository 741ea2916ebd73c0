/*
 * Exercises dropping columns from storage tables through DDLManager.alterStorageTable. It checks
 * both requests that must be rejected and the table metadata left after a successful commit. Each
 * test builds a form and its physical table with one of the private create helpers. The helper
 * commits that setup in the transaction opened by beginTransaction, then opens a fresh one, so the
 * drop under test runs and commits separately. Rejections are checked through the error code on
 * DDLRuntimeException, and successful drops by reading the TableDefinition from MetaDataUtil after
 * endTransaction. Each finally block drops the form meta and the physical table, and most also
 * drop key-constraint meta.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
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

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

@Disabled("Need to resolve Cache Segment registering synchronization in the pre commit of transaction")
public class DropColumnTest {

    /**
     * Holds whichever transaction is current, not just the one from beginTransaction. The create
     * helpers replace it after committing setup, so later endTransaction calls in a test and its
     * finally block act on the transaction opened after setup.
     */
    private TestTransactionUtil transactionUtil = new TestTransactionUtil();

    @BeforeEach
    public void beginTransaction() throws SystemException, NotSupportedException {
        // Opens the transaction in which a create helper persists the form and creates the table.
        // The helper ends this transaction itself.
        transactionUtil.beginTransaction();
        // The static IS_COMMITTABLE flag is set to true here and again after every new
        // beginTransaction in the create helpers, so each transaction a test ends starts with the
        // flag true.
        TestTransactionUtil.IS_COMMITTABLE.set(true);
    }

    @Test
    public void nullColumnNameTest() throws Exception {
        TForm form = null;
        try {
            // When this returns, setup is committed and a new transaction is open for the drop
            // request.
            form = createStorageTable();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The rejection may come from dropColumn itself or from applying the request below.
            // Both paths land in the DDLRuntimeException catch.
            alterStorageTable.dropColumn(null);
            DDLManager.alterStorageTable(alterStorageTable);
            // Reached only if neither queuing nor applying the null drop throws. The
            // AssertionFailedError from fail is not a DDLRuntimeException, so it passes through to
            // the finally block.
            Assertions.fail("Dropping a null column name must be rejected");
        }
        catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            // Returning from the catch still runs the finally block, so the transaction is ended
            // and cleanup happens on the passing path too.
            return;
        }
        finally {
            // Ending the transaction here covers every path, whether it is a rejection, a failed
            // assertion or an unexpected exception. It runs before cleanup.
            transactionUtil.endTransaction();
            // form stays null only if createStorageTable threw before returning, and then there is
            // nothing to clean up.
            if (form != null) {
                CleanupUtil.dropFormMeta(form.getPageId());
                CleanupUtil.dropPhysicalTable(form.getTableName());
            }
        }
    }

    @Test
    public void columnDoesNotExist() throws Exception {
        TForm form = null;
        try {
            form = createStorageTable();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The name is not among the table's columns, so the request refers to nothing that
            // exists.
            alterStorageTable.dropColumn("COLUMN_DOES_NOT_EXIST");
            DDLManager.alterStorageTable(alterStorageTable);
            // If the request is accepted when applied, any error can still surface here while the
            // transaction ends. That is why a RollbackException is accepted below.
            transactionUtil.endTransaction();
        }
        catch (DDLRuntimeException e) {
            // endTransaction is called in this catch because the call in the try block was skipped
            // when the DDL call threw.
            transactionUtil.endTransaction();
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            return;
        }
        catch (Exception e) {
            // Any other exception is accepted only if it is a javax.transaction RollbackException,
            // the kind a failed commit raises. The transaction is not ended again here, since that
            // exception comes from ending it.
            Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
            return;
        }
        finally {
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    @Test
    public void conflictWithAddColumnTest() throws Exception {
        TForm form = null;
        try {
            form = createStorageTable();
            // Adds an Email field and persists the form meta, so the field gets a column name.
            // createStorageTable never added that column to the physical table.
            TFormFieldEntity formField = form.createFormField("Email");
            form.persist();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The same column name is queued for both add and drop in one AlterStorageTable. The
            // expected CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN may be raised at queue time or
            // when the request is applied.
            alterStorageTable.addColumn(StorageTableTestUtil.getCharColumn(formField.getColumnName()));
            alterStorageTable.dropColumn(formField.getColumnName());
            DDLManager.alterStorageTable(alterStorageTable);
            Assertions.fail("Adding and dropping one column must be rejected as conflicting");
        }
        catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
            return;
        }
        finally {
            transactionUtil.endTransaction();
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    @Test
    public void conflictWithModifyColumnTest() throws Exception {
        TForm form = null;
        try {
            form = createStorageTable();
            // get(0) takes the first entry of the form's field list. createStorageTable creates
            // Emp_ID before ID, and Emp_ID is the column it added to the table as BIGINT.
            String existColumnName = form.getFormFields().get(0).getColumnName();
            // This SColumn is used only to supply the name for dropColumn. The queued modify gets
            // its own getCharColumn instance with the same name.
            SColumn modifyColumn = StorageTableTestUtil.getCharColumn(existColumnName);
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.modifyColumn(StorageTableTestUtil.getCharColumn(existColumnName));
            // No DDLManager call follows, so the conflict code asserted below can only come from
            // modifyColumn or dropColumn while the request is being built.
            alterStorageTable.dropColumn(modifyColumn.getName());
        }
        catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
            return;
        }
        finally {
            transactionUtil.endTransaction();
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    @Test
    public void conflictWithDropColumnTest() throws Exception {
        TForm form = null;
        try {
            form = createStorageTable();
            String existColumnName = form.getFormFields().get(0).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The first drop of an existing column is a valid request on its own.
            alterStorageTable.dropColumn(existColumnName);
            // Without any DDLManager call, the expected rejection must come from
            // AlterStorageTable.dropColumn when it sees a name it has already queued for dropping.
            alterStorageTable.dropColumn(existColumnName);
            Assertions.fail("Dropping one column twice must be rejected as conflicting");
        }
        catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
            return;
        }
        finally {
            transactionUtil.endTransaction();
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    @Test
    public void dropAndAddColumnTest() throws Exception {
        TForm form = null;
        try {
            form = createStorageTable();
            String existColumnName = form.getFormFields().get(0).getColumnName();
            // The drop and the add go into two separate AlterStorageTable objects. They are
            // therefore never queued together, and the one-request conflict check tested above
            // does not apply.
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropColumn(existColumnName);
            AlterStorageTable alterStorageTable1 = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable1.addColumn(StorageTableTestUtil.getSColumn(existColumnName, SColumn.Type.INTEGER));
            // Both requests are applied in order, drop then add, inside the same transaction, and
            // both are committed by the endTransaction that follows.
            DDLManager.alterStorageTable(alterStorageTable);
            DDLManager.alterStorageTable(alterStorageTable1);
            transactionUtil.endTransaction();
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
            // The column was re-added under its old name, so a definition must exist after the
            // commit.
            Assertions.assertNotNull(columnDefinition, "Column was dropped : " + form.getTableName() + "->" + existColumnName);
            // The expected string is the enum constant's name, "INTEGER". The check therefore
            // relies on getDataType reporting the type under that same name, rather than the
            // original BIGINT.
            String expectedType = SColumn.Type.INTEGER.name();
            String actualType = columnDefinition.getDataType();
            Assertions.assertEquals(expectedType, actualType, "Datatype ws not modified ");
        }
        finally {
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    @Test
    public void validDropColumnTest() throws Exception {
        TForm form = null;
        try {
            form = createStorageTable();
            String existColumnName = form.getFormFields().get(0).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropColumn(existColumnName);
            DDLManager.alterStorageTable(alterStorageTable);
            // Commits the drop first, since the metadata read next is expected to reflect the
            // committed table.
            transactionUtil.endTransaction();
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
            // The assertion expects getColumnDefinitionByName to give null for a name no longer
            // present in the definition.
            Assertions.assertNull(columnDefinition, "Column was not dropped : " + form.getTableName() + "->" + existColumnName);
        }
        finally {
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    @Test
    public void dropColumnWhichHasIndex() throws Exception {
        TForm form = null;
        try {
            String indexName = "IDX";
            // Creates the table with a single-column index named "IDX" on Emp_ID and no unique
            // key.
            form = createStorageTableWithKeys(indexName, null);
            // Reads the key-constraint meta for the form. The test requires an entry for the
            // logical key name before going on.
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexName);
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + indexName);
            // The name the key carries in the table definition is taken from the key-constraint
            // meta before the drop. After the drop, that name is what gets looked up in the
            // TableDefinition.
            String tableKeyName = keyMeta.getTableKeyName();
            String existColumnName = form.getFormFields().get(0).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // Drops the only column the index covers, so the index is expected to disappear along
            // with it.
            alterStorageTable.dropColumn(existColumnName);
            DDLManager.alterStorageTable(alterStorageTable);
            transactionUtil.endTransaction();
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
            Assertions.assertNull(columnDefinition, "Column was not dropped : " + form.getTableName() + "->" + existColumnName);
            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(tableKeyName);
            // The index is looked up by its table key name, not by the logical name "IDX".
            Assertions.assertNull(indexDefinition, "Index was not dropped : " + tableKeyName);
        }
        finally {
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    @Test
    public void dropColumnWhichHasCompositeIndex() throws Exception {
        TForm form = null;
        try {
            String indexName = "CIDX";
            // Creates the table with an index named "CIDX" spanning Emp_ID and Phone.
            form = createStorageTableWithCompositeKey(indexName, null);
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexName);
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + indexName);
            String tableKeyName = keyMeta.getTableKeyName();
            // Only Emp_ID, the first column of the two-column index, is dropped. Phone remains in
            // the table.
            String existColumnName = form.getFormFields().get(0).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropColumn(existColumnName);
            DDLManager.alterStorageTable(alterStorageTable);
            transactionUtil.endTransaction();
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
            Assertions.assertNull(columnDefinition, "Column was not dropped : " + form.getTableName() + "->" + existColumnName);
            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(tableKeyName);
            // Dropping one member column is expected to remove the whole composite index, not
            // leave a narrower index on Phone.
            Assertions.assertNull(indexDefinition, "Index was not dropped : " + tableKeyName);
        }
        finally {
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    @Test
    public void dropColumnWhichHasUniqueKey() throws Exception {
        TForm form = null;
        try {
            String uniqueKeyName = "UK";
            // Passing null for the index name makes the helper create only a unique key named "UK"
            // on Emp_ID.
            form = createStorageTableWithKeys(null, uniqueKeyName);
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(uniqueKeyName);
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + uniqueKeyName);
            // Captured before the drop for the same reason as in the index tests. The unique key
            // is looked up below under this table-level name.
            String tableKeyName = keyMeta.getTableKeyName();
            String existColumnName = form.getFormFields().get(0).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropColumn(existColumnName);
            DDLManager.alterStorageTable(alterStorageTable);
            transactionUtil.endTransaction();
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
            Assertions.assertNull(columnDefinition, "Column was not dropped : " + form.getTableName() + "->" + existColumnName);
            UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(tableKeyName);
            // The unique key on the dropped column is expected to be gone from the table
            // definition after the commit.
            Assertions.assertNull(uniqueKeyDefinition, "UniqueKey was not dropped : " + tableKeyName);
        }
        finally {
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    @Test
    public void dropColumnWhichHasCompositeUniqueKey() throws Exception {
        TForm form = null;
        try {
            String uniqueKeyName = "CUK";
            // With a null index name, createStorageTableWithCompositeKey adds both Emp_ID and
            // Phone as columns and builds the "CUK" unique key from Emp_ID.
            form = createStorageTableWithCompositeKey(null, uniqueKeyName);
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(uniqueKeyName);
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + uniqueKeyName);
            String tableKeyName = keyMeta.getTableKeyName();
            String existColumnName = form.getFormFields().get(0).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropColumn(existColumnName);
            DDLManager.alterStorageTable(alterStorageTable);
            transactionUtil.endTransaction();
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
            Assertions.assertNull(columnDefinition, "Column was not dropped : " + form.getTableName() + "->" + existColumnName);
            UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(tableKeyName);
            // After dropping Emp_ID and committing, no unique key may remain under the captured
            // table key name.
            Assertions.assertNull(uniqueKeyDefinition, "UniqueKey was not dropped : " + tableKeyName);
        }
        finally {
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    @Disabled("CPA KC does not allow index and unique key on the same column")
    @Test
    public void dropColumnWhichHasBothKeys() throws Exception {
        TForm form = null;
        try {
            String indexName = "IDX";
            String uniqueKeyName = "UK";
            // Passing both names puts an index and a unique key on the same Emp_ID column.
            form = createStorageTableWithKeys(indexName, uniqueKeyName);
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexName);
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + indexName);
            String indexTableKeyName = keyMeta.getTableKeyName();
            // keyMeta is reused for the second lookup, so the index's table key name must be saved
            // before it is overwritten.
            keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(uniqueKeyName);
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + uniqueKeyName);
            String uniqueKeyTableKeyName = keyMeta.getTableKeyName();

            // Both table key names are read before the drop, because the key-constraint meta may
            // no longer describe them afterwards.
            String existColumnName = form.getFormFields().get(0).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropColumn(existColumnName);
            DDLManager.alterStorageTable(alterStorageTable);
            transactionUtil.endTransaction();
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
            Assertions.assertNull(columnDefinition, "Column does not dropped : " + form.getTableName() + "->" + existColumnName);
            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(indexTableKeyName);
            Assertions.assertNull(indexDefinition, "Index was not dropped : " + indexTableKeyName);
            UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(uniqueKeyTableKeyName);
            // One drop is expected to remove the column, the index and the unique key together.
            Assertions.assertNull(uniqueKeyDefinition, "UniqueKey was not dropped : " + uniqueKeyTableKeyName);
        }
        finally {
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    @Test
    public void dropNotNullColumn() throws Exception {

    }

    /**
     * Builds the form "ddlEmployee" with fields Emp_ID and ID, then creates its physical table.
     * Only Emp_ID is added explicitly, as BIGINT. It commits the setup and hands back a form whose
     * next steps run in a fresh transaction.
     */
    private TForm createStorageTable() throws Exception {

        TForm form = new TForm("ddlEmployee");
        TFormFieldEntity empIdField = form.createFormField("Emp_ID");
        form.createFormField("ID", "RECORD_LINK_ID");
        // Persisting first gives the form its table name and field column names, which the storage
        // table definition below is built from.
        form.persist();

        StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
        employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
        DDLManager.createStorageTable(employeeTable);
        // Commits the form meta and table creation in the transaction from beginTransaction, so
        // the table exists before any drop is attempted.
        transactionUtil.endTransaction();

        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
        Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());
        // A new TestTransactionUtil replaces the field. Every later endTransaction in the test and
        // its finally block uses this instance.
        transactionUtil = new TestTransactionUtil();
        transactionUtil.beginTransaction();
        // The flag is set again because a new transaction was begun after the setup commit.
        TestTransactionUtil.IS_COMMITTABLE.set(true);
        return form;
    }

    /**
     * Same setup as createStorageTable, plus optional keys on Emp_ID. A null name skips that key,
     * so ("IDX", null) yields only an index and (null, "UK") only a unique key.
     */
    private TForm createStorageTableWithKeys(String indexName, String uniqueKeyName) throws Exception {

        TForm form = new TForm("ddlEmployee");
        TFormFieldEntity empIdField = form.createFormField("Emp_ID");
        form.createFormField("ID", "RECORD_LINK_ID");
        form.persist();

        StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
        employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));

        // The index is added to the StorageTable before createStorageTable, so it is created along
        // with the table rather than by a later alter.
        if (indexName != null) {
            SIndex index = StorageTableTestUtil.getIndex(indexName, empIdField.getColumnName());
            employeeTable.addIndex(index);
        }
        if (uniqueKeyName != null) {
            SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey(uniqueKeyName, empIdField.getColumnName());
            employeeTable.addUniqueKey(uniqueKey);
        }

        // Creates the table with any requested keys in one call, then commits, checks the
        // definition and reopens a transaction exactly as createStorageTable does.
        DDLManager.createStorageTable(employeeTable);
        transactionUtil.endTransaction();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
        Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());
        transactionUtil = new TestTransactionUtil();
        transactionUtil.beginTransaction();
        TestTransactionUtil.IS_COMMITTABLE.set(true);
        return form;
    }

    /**
     * Like createStorageTableWithKeys, but with a second BIGINT column, Phone, so an index can
     * span two columns.
     */
    private TForm createStorageTableWithCompositeKey(String indexName, String uniqueKeyName) throws Exception {

        TForm form = new TForm("ddlEmployee");

        TFormFieldEntity empIdField = form.createFormField("Emp_ID");
        TFormFieldEntity phNumberField = form.createFormField("Phone");
        form.createFormField("ID", "RECORD_LINK_ID");
        form.persist();

        StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
        employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
        employeeTable.addColumn(StorageTableTestUtil.getSColumn(phNumberField.getColumnName(), SColumn.Type.BIGINT));
        if (indexName != null) {
            // The index columns are given in the order Emp_ID, Phone. The tests then drop Emp_ID,
            // the first column of this index.
            SIndex index = StorageTableTestUtil.getIndex(indexName, empIdField.getColumnName(), phNumberField.getColumnName());
            employeeTable.addIndex(index);
        }
        if (uniqueKeyName != null) {
            // The unique key is built from the Emp_ID column alone, while Phone is present only as
            // a table column.
            SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey(uniqueKeyName, empIdField.getColumnName());
            employeeTable.addUniqueKey(uniqueKey);
        }

        DDLManager.createStorageTable(employeeTable);
        // Commits the two-column table and its keys before the test body starts its own
        // transaction below.
        transactionUtil.endTransaction();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
        Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());
        transactionUtil = new TestTransactionUtil();
        transactionUtil.beginTransaction();
        TestTransactionUtil.IS_COMMITTABLE.set(true);
        return form;
    }

}
