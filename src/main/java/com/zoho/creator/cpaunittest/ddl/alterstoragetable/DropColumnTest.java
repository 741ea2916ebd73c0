/*
 * JUnit tests for dropping columns through AlterStorageTable requests applied by
 * DDLManager.alterStorageTable. Each test creates a storage table as a TForm, opens a transaction
 * and builds an alter request for the table name. Some tests expect the request to be rejected,
 * either with a DDLRuntimeException carrying a specific error code or with a RollbackException.
 * The others end the transaction and then read the table's metadata through MetaDataUtil to
 * confirm that the column, and any index or unique key on it, is gone or redefined. A finally
 * block then removes the test's key-constraint meta, form meta and physical table.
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
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpaunittest.ddl.entity.TFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import javax.transaction.RollbackException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Every test keeps its own form and transaction in locals, so tests share no state. Most tests
 * clean up in the same order: key-constraint meta, then form meta, then the physical table.
 */
public class DropColumnTest {

    @Test
    public void nullColumnNameTest() throws Exception {
        // Both locals start as null and are declared outside the try, so the finally block can
        // reach them even if createStorageTable or beginTransaction throws first.
        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            // The table is created before the transaction begins. Only the alter request runs
            // inside the transaction under test.
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The null name is queued here. Both this call and alterStorageTable sit inside the
            // try, so a NULL_IS_GIVEN error raised while queueing or while applying the request
            // both pass the test.
            alterStorageTable.dropColumn(null);
            DDLManager.alterStorageTable(alterStorageTable);
            // This line is reached only if nothing threw. fail throws an Error, not a
            // DDLRuntimeException, so it escapes the catch below and fails the test once the
            // finally block has run.
            Assertions.fail("Dropping a null column name must be rejected");
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            // The return marks the test as passed. The finally block still runs after it to end
            // the transaction and drop the table.
            return;
        } finally {
            // The transaction is ended before any metadata or table cleanup, so cleanup runs
            // outside the transaction the test opened.
            StorageTableTestUtil.endTransaction(transactionUtil);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Test
    public void columnDoesNotExist() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // Queueing a drop for a missing column must not fail with any other exception, because
            // the catch accepts only RollbackException. endTransaction sits inside the try so that
            // a failure raised when the transaction ends is what the test checks.
            alterStorageTable.dropColumn("COLUMN_DOES_NOT_EXIST");
            DDLManager.alterStorageTable(alterStorageTable);
            StorageTableTestUtil.endTransaction(transactionUtil);
            Assertions.fail("RollbackException should be thrown");
        } catch (Exception e) {
            // The catch takes any Exception, so this instanceof check is what pins the type. A
            // DDLRuntimeException from dropColumn or alterStorageTable would fail here. The fail
            // call above throws an Error, which this catch does not take.
            Assertions.assertTrue(e instanceof RollbackException, "RollbackException should be thrown");
            return;
        } finally {
            // There is no endTransaction in this finally block. The only call to it is inside the
            // try, after the request is applied.
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }


    @Test
    public void conflictWithAddColumnTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();

            // A new form field is created and persisted so that its column name can be used by
            // both the add and the drop below.
            TFormFieldEntity formField = form.createFormField("Email");
            form.persist();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.addColumn(StorageTableTestUtil.getCharColumn(formField.getColumnName()));
            // The add and the drop now name the same column in one request.
            // CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN may come from this dropColumn call or from
            // alterStorageTable; both are inside the try.
            alterStorageTable.dropColumn(formField.getColumnName());
            DDLManager.alterStorageTable(alterStorageTable);
            Assertions.fail("Adding and dropping one column must be rejected as conflicting");
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
            return;
        } finally {
            StorageTableTestUtil.endTransaction(transactionUtil);
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }

    }

    @Test
    public void conflictWithModifyColumnTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();
            // The first form field's column is one the created table already has;
            // validDropColumnTest relies on the same column. The cast is needed because
            // getFormFields is read as a list of TFieldEntity.
            String existColumnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
            SColumn modifyColumn = StorageTableTestUtil.getCharColumn(existColumnName);

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // modifyColumn receives a separate SColumn built from the same name as modifyColumn.
            // The conflict is therefore matched by column name, not by object identity.
            alterStorageTable.modifyColumn(StorageTableTestUtil.getCharColumn(existColumnName));
            // No DDLManager call follows. The conflict must be raised by dropColumn while the
            // request is being built, or fail is reached.
            alterStorageTable.dropColumn(modifyColumn.getName());
            Assertions.fail("Modifying and dropping one column must be rejected as conflicting");
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
            return;
        } finally {
            StorageTableTestUtil.endTransaction(transactionUtil);
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }

    }

    @Test
    public void conflictWithDropColumnTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();
            String existColumnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropColumn(existColumnName);
            // The second drop of the same name is also a conflict. As in the modify case, the
            // request is never applied, so the error must come from dropColumn itself.
            alterStorageTable.dropColumn(existColumnName);
            Assertions.fail("Dropping one column twice must be rejected as conflicting");
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
            return;
        } finally {
            StorageTableTestUtil.endTransaction(transactionUtil);
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }

    }

    @Test
    public void dropAndAddColumnTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();
            String existColumnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The drop and the add go into two separate AlterStorageTable requests. Put into one
            // request, they would hit the conflict rule that conflictWithAddColumnTest checks.
            alterStorageTable.dropColumn(existColumnName);

            AlterStorageTable alterStorageTable1 = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable1.addColumn(StorageTableTestUtil.getSColumn(existColumnName, SColumn.Type.INTEGER));
            // Both requests run in one transaction, in this order: drop first, then add the same
            // name back as INTEGER.
            DDLManager.alterStorageTable(alterStorageTable);
            DDLManager.alterStorageTable(alterStorageTable1);

            // The transaction is ended inside the try here, so the metadata read below sees its
            // result. The finally block does no endTransaction.
            StorageTableTestUtil.endTransaction(transactionUtil);

            //Asserting the column which is dropped in the transaction
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
            // After the transaction the column must exist again. A null here would mean the later
            // add did not survive the earlier drop.
            Assertions.assertNotNull(columnDefinition, "Column was dropped : " + form.getTableName() + "->" + existColumnName);

            // The metadata's data type string is compared with the enum constant's name, for
            // example "INTEGER". This shows the column was re-added with the new type, not left as
            // it was.
            String expectedType = SColumn.Type.INTEGER.name();
            String actualType = columnDefinition.getDataType();
            Assertions.assertEquals(expectedType, actualType, "Datatype ws not modified " );

        } finally {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Test
    public void validDropColumnTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;

        try {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();
            String existColumnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropColumn(existColumnName);
            // A single drop of an existing column is applied and the transaction ended. A null
            // lookup below is the only success condition.
            DDLManager.alterStorageTable(alterStorageTable);
            StorageTableTestUtil.endTransaction(transactionUtil);

            //Asserting the column which is dropped in the transaction
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            // The definition is fetched after the transaction ends, so the lookup reflects the
            // outcome of the drop, not the request still pending.
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
            Assertions.assertNull(columnDefinition, "Column was not dropped : " + form.getTableName() + "->" + existColumnName);

        } finally {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }

    }

    @Disabled("Mickey has issue in removeColumn(columnName, true)")
    @Test
    public void dropColumnWhichHasIndex() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            String indexName = "IDX";
            // The first argument names an index to create and the second a unique key. Passing
            // null for the unique key asks for an index only; the unique-key tests do the reverse.
            form = StorageTableTestUtil.createStorageTableWithKeys(indexName, null);

            transactionUtil = StorageTableTestUtil.beginTransaction();
            // The key-constraint meta is loaded by form id inside the transaction, before any
            // column is dropped, so the key is still present.
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            // getKey takes the logical key name given at creation. getTableKeyName maps it to the
            // name the table metadata uses, which is what getIndexDefinitionByName needs below.
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexName);
            // This precondition checks that the key was recorded. Without it, a null tableKeyName
            // would make the index assertion below meaningless.
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + indexName);
            String tableKeyName = keyMeta.getTableKeyName();
            String existColumnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropColumn(existColumnName);
            DDLManager.alterStorageTable(alterStorageTable);

            StorageTableTestUtil.endTransaction(transactionUtil);

            //Asserting the column and key which is dropped in the transaction
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
            Assertions.assertNull(columnDefinition, "Column was not dropped : " + form.getTableName() + "->" + existColumnName);

            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(tableKeyName);
            // Dropping the column is expected to remove the index built on it within the same
            // request, with no separate drop-index call.
            Assertions.assertNull(indexDefinition, "Index was not dropped : " + tableKeyName);

        } finally {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Test
    public void dropColumnWhichHasCompositeIndex() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            String indexName = "CIDX";
            // This variant builds a composite index. Dropping only the first field's column is
            // expected to remove the whole index named by tableKeyName, not leave a narrower index
            // on the remaining columns.
            form = StorageTableTestUtil.createStorageTableWithCompositeKey(indexName, null);

            transactionUtil = StorageTableTestUtil.beginTransaction();
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexName);
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + indexName);
            // The table key name is read before the drop, while the key-constraint meta still
            // holds the key. It is the only handle used to check the index afterwards.
            String tableKeyName = keyMeta.getTableKeyName();
            String existColumnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropColumn(existColumnName);
            DDLManager.alterStorageTable(alterStorageTable);

            StorageTableTestUtil.endTransaction(transactionUtil);

            //Asserting the column and key which is dropped in the transaction
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
            Assertions.assertNull(columnDefinition, "Column was not dropped : " + form.getTableName() + "->" + existColumnName);

            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(tableKeyName);
            // A null lookup means no index under that table key name survives the drop.
            Assertions.assertNull(indexDefinition, "Index was not dropped : " + tableKeyName);

        } finally {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Disabled("Mickey has issue in removeColumn(columnName, true)")
    @Test
    public void dropColumnWhichHasUniqueKey() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            String uniqueKeyName = "UK";
            // A null index name with a unique-key name creates a table whose only key is the
            // unique key "UK".
            form = StorageTableTestUtil.createStorageTableWithKeys(null, uniqueKeyName);

            transactionUtil = StorageTableTestUtil.beginTransaction();
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(uniqueKeyName);
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + uniqueKeyName);
            String tableKeyName = keyMeta.getTableKeyName();
            String existColumnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropColumn(existColumnName);
            DDLManager.alterStorageTable(alterStorageTable);

            StorageTableTestUtil.endTransaction(transactionUtil);

            //Asserting the column and key which is dropped in the transaction
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
            Assertions.assertNull(columnDefinition, "Column was not dropped : " + form.getTableName() + "->" + existColumnName);

            // Unique keys are looked up through getUniqueKeyDefinitionByName, separate from
            // indexes, so an index-only check would miss a surviving unique key.
            UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(tableKeyName);
            Assertions.assertNull(uniqueKeyDefinition, "UniqueKey was not dropped : " + tableKeyName);

        } finally {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Disabled("Mickey has issue in removeColumn(columnName, true)")
    @Test
    public void dropColumnWhichHasCompositeUniqueKey() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            String uniqueKeyName = "CUK";
            // The composite form of the unique-key test. It expects dropping one member column to
            // remove the whole unique key.
            form = StorageTableTestUtil.createStorageTableWithCompositeKey(null, uniqueKeyName);

            transactionUtil = StorageTableTestUtil.beginTransaction();
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(uniqueKeyName);
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + uniqueKeyName);
            String tableKeyName = keyMeta.getTableKeyName();
            String existColumnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropColumn(existColumnName);
            DDLManager.alterStorageTable(alterStorageTable);

            StorageTableTestUtil.endTransaction(transactionUtil);

            //Asserting the column and key which is dropped in the transaction
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
            Assertions.assertNull(columnDefinition, "Column was not dropped : " + form.getTableName() + "->" + existColumnName);

            UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(tableKeyName);
            // As in the composite index case, the expected result is that no unique key remains
            // under the table key name, not one reduced to fewer columns.
            Assertions.assertNull(uniqueKeyDefinition, "UniqueKey was not dropped : " + tableKeyName);

        } finally {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Disabled("CPA KC does not allow index and unique key on the same column")
    @Test
    public void dropColumnWhichHasBothKeys() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            String indexName = "IDX";
            String uniqueKeyName = "UK";
            // Both names are passed, asking for an index and a unique key on the same table.
            form = StorageTableTestUtil.createStorageTableWithKeys(indexName, uniqueKeyName);

            transactionUtil = StorageTableTestUtil.beginTransaction();
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexName);
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + indexName);
            String indexTableKeyName = keyMeta.getTableKeyName();
            // keyMeta is reused for the second lookup. The index's table key name was copied out
            // beforehand so it is not lost when the variable is overwritten.
            keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(uniqueKeyName);
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + uniqueKeyName);
            String uniqueKeyTableKeyName = keyMeta.getTableKeyName();

            String existColumnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropColumn(existColumnName);
            // One drop is expected to clear the column and both keys that depend on it.
            DDLManager.alterStorageTable(alterStorageTable);

            StorageTableTestUtil.endTransaction(transactionUtil);

            //Asserting the column and key which is dropped in the transaction
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
            Assertions.assertNull(columnDefinition, "Column does not dropped : " + form.getTableName() + "->" + existColumnName);

            // Both the index and the unique key are checked by their own table key names. The test
            // passes only if neither definition remains.
            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(indexTableKeyName);


            Assertions.assertNull(indexDefinition, "Index was not dropped : " + indexTableKeyName);

            UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(uniqueKeyTableKeyName);
            Assertions.assertNull(uniqueKeyDefinition, "UniqueKey was not dropped : " + uniqueKeyTableKeyName);

        } finally {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Test
    @Disabled
    public void dropNotNullColumn() throws Exception {

    }
}
