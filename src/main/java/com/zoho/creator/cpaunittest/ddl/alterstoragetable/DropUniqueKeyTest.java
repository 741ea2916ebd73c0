/*
 * Tests dropping unique keys from a storage table, using the same create, transaction, alter and
 * verify cycle as the index tests. Each case builds a form and table with StorageTableTestUtil,
 * opens a transaction, queues removals on an AlterStorageTable and applies them with
 * DDLManager.alterStorageTable. Rejected input is expected to raise a DDLRuntimeException carrying
 * NULL_IS_GIVEN. Successful drops are confirmed in KCFormMeta and in the table's
 * UniqueKeyDefinition or IndexDefinition entries, looked up by the physical key names recorded
 * before the drop. Form meta and the physical table are removed in every test's finally block.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpaunittest.ddl.entity.TFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * While this annotation is present, JUnit Jupiter skips the whole class, so none of these tests
 * execute.
 */
@Disabled("Need to resolve Cache Segment registering synchronization in the pre commit of transaction")
public class DropUniqueKeyTest {
    /**
     * Starts a new test transaction and sets IS_COMMITTABLE to true before handing the util to the
     * test, which ends it itself.
     */
    private TestTransactionUtil beginTransaction() throws SystemException, NotSupportedException {
        TestTransactionUtil transactionUtil = new TestTransactionUtil();
        transactionUtil.beginTransaction();
        TestTransactionUtil.IS_COMMITTABLE.set(true);
        return transactionUtil;
    }
    
    @Test
    public void nullUniqueKeyNameTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // A null name is the only queued change; a DDLRuntimeException from either
            // dropUniqueKey or the alter call is caught below.
            alterStorageTable.dropUniqueKey(null);
            DDLManager.alterStorageTable(alterStorageTable);
            // This runs only if nothing threw; the AssertionError it raises is not caught by the
            // DDLRuntimeException handler.
            Assertions.fail("Expected NULL_IS_GIVEN for a null unique key name");
        }
        catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
        }
        finally {
            // transactionUtil and form are used without null checks here, so this cleanup relies
            // on createStorageTable and beginTransaction having both returned.
            transactionUtil.endTransaction();
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }
    
    @Test
    public void dropUKThatDoesNotExistTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The name is absent on a freshly created table, yet the expected code is
            // NULL_IS_GIVEN, the same as for a null name.
            alterStorageTable.dropUniqueKey("UK_DOES_NOT_EXIST");
            DDLManager.alterStorageTable(alterStorageTable);
            Assertions.fail("Expected NULL_IS_GIVEN for a unique key that does not exist");
        }
        catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
        }
        finally {
            // Ended in finally so the transaction is closed whether or not the alter throws.
            transactionUtil.endTransaction();
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }
    
    @Test
    public void addAndDropUKTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = StorageTableTestUtil.createStorageTable();
            // The first form field's column becomes the single column of the temporary unique key.
            TFieldEntity formField = (TFieldEntity) form.getFormFields().get(0);
            transactionUtil = beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("UK", formField.getColumnName());
            // Adding and dropping UK in one AlterStorageTable means the key never exists before
            // alterStorageTable applies both changes together.
            alterStorageTable.addUniqueKey(uniqueKey);
            alterStorageTable.dropUniqueKey("UK");
            // With no fail after it, a normal return passes the test; a thrown DDLRuntimeException
            // passes only with code NULL_IS_GIVEN.
            DDLManager.alterStorageTable(alterStorageTable);
        }
        catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
        }
        finally {
            transactionUtil.endTransaction();
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }
    
    @Test
    public void dropValidUKTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            String ukName = "UK";
            // null goes in the index-name slot and UK in the unique-key slot, the reverse of the
            // index tests.
            form = StorageTableTestUtil.createStorageTableWithKeys(null, ukName);
            // physical key name is read before the drop removes its meta
            String tableKeyName = new KCFormMeta(form.getFormId()).getKeyConstraintDetails().getKey(ukName).getTableKeyName();
            transactionUtil = beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropUniqueKey(ukName);
            DDLManager.alterStorageTable(alterStorageTable);
            // endTransaction here runs only when alterStorageTable returns; if it throws, control
            // goes straight to the finally cleanup.
            transactionUtil.endTransaction();
            
            // A fresh KCFormMeta is read after the transaction ends, so the null check reflects
            // the post-drop state.
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(ukName);
            Assertions.assertNull(keyMeta, "UniqueKey meta was not deleted in CPA KC meta :"+ukName);
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            // Looked up by the physical key name captured before the drop; null means the unique
            // key is gone from the table definition.
            UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(tableKeyName);
            Assertions.assertNull(uniqueKeyDefinition, "UniqueKey was not deleted from physical table : "+tableKeyName);
        }
        finally {
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }
    
    @Test
    public void dropCompositeUKTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            String ukName = "CUK";
            // A composite unique key named CUK is built, with null for the index name; the
            // remaining steps mirror dropValidUKTest.
            form = StorageTableTestUtil.createStorageTableWithCompositeKey(null, ukName);
            // physical key name is read before the drop removes its meta
            String tableKeyName = new KCFormMeta(form.getFormId()).getKeyConstraintDetails().getKey(ukName).getTableKeyName();
            transactionUtil = beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropUniqueKey(ukName);
            DDLManager.alterStorageTable(alterStorageTable);
            transactionUtil.endTransaction();
            
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(ukName);
            Assertions.assertNull(keyMeta, "UniqueKey meta was not deleted in CPA KC meta :"+ukName);
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(tableKeyName);
            Assertions.assertNull(uniqueKeyDefinition, "UniqueKey was not deleted from physical table : "+tableKeyName);
        }
        finally {
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }
    
    @Test
    public void dropMultipleUKTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            String[] indexNames = {"IDX1","IDX2","IDX3","IDX4"};
            // Same setup as the multiple-index test, with IDX1 to IDX4; the loop asserts each key
            // meta exists before any drop.
            form = StorageTableTestUtil.createTableWithMoreColumns(true, false, indexNames);
            
            String[] tableKeyNames = new String[indexNames.length];
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            for (int i=0;i<indexNames.length;i++)
            {
                KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexNames[i]);
                Assertions.assertNotNull(keyMeta, "Index was not created : "+indexNames[i]);
                // tableKeyNames follows indexNames by position, so tableKeyNames[0] is the
                // physical name of IDX1.
                tableKeyNames[i] = keyMeta.getTableKeyName();
            }
            
            transactionUtil = beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The queued operations are dropIndex calls, and the checks below read IndexDefinition
            // entries, not unique-key definitions.
            for (String indexName : indexNames) {
                alterStorageTable.dropIndex(indexName);
            }
            DDLManager.alterStorageTable(alterStorageTable);
            transactionUtil.endTransaction();
            // One table definition is read after the transaction ends and reused for every name in
            // the loop.
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            
            kcFormMeta = new KCFormMeta(form.getFormId());
            // Each i checks both the logical key in KC meta and its physical index name in the
            // table definition.
            for (int i=0;i<tableKeyNames.length;i++)
            {
                KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexNames[i]);
                Assertions.assertNull(keyMeta, "Index Meta was not delete in KC Meta : "+tableKeyNames[i]);
                IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(tableKeyNames[i]);
                Assertions.assertNull(indexDefinition, "Index was not delete in physical table : "+tableKeyNames[i]);
            }
        }
        finally {
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }
    
}
