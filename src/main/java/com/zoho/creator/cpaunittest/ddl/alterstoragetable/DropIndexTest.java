/*
 * Tests dropping indexes from a storage table through AlterStorageTable and
 * DDLManager.alterStorageTable. Each test creates a form and its physical table with
 * StorageTableTestUtil, opens a transaction, queues drop operations on an AlterStorageTable,
 * applies them in one alterStorageTable call, ends the transaction, and then checks the outcome.
 * Rejected drops must raise a DDLRuntimeException with code NULL_IS_GIVEN. Successful drops are
 * verified on two sides: the key is gone from the KCFormMeta key constraint details, and its
 * physical name is gone from the table's IndexDefinitions. Every test removes the form meta and
 * then the physical table in a finally block.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SIndex;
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
 * JUnit Jupiter skips every test in this class while this annotation is present, so none of the
 * checks below run until it is removed.
 */
@Disabled("Need to resolve Cache Segment registering synchronization in the pre commit of transaction")
public class DropIndexTest {
    /**
     * Begins a fresh test transaction and sets the shared IS_COMMITTABLE flag to true before
     * returning the util; each caller later passes the same object to endTransaction.
     */
    private TestTransactionUtil beginTransaction() throws SystemException, NotSupportedException {
        TestTransactionUtil transactionUtil = new TestTransactionUtil();
        transactionUtil.beginTransaction();
        TestTransactionUtil.IS_COMMITTABLE.set(true);
        return transactionUtil;
    }
    
    @Test
    public void nullIndexNameTest() throws Exception {
        // Both start as null so the finally block here can null-check them and clean up only what
        // setup actually created.
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // Whether dropIndex or alterStorageTable rejects the null name, the
            // DDLRuntimeException lands in the catch below; reaching the fail line means neither
            // threw.
            alterStorageTable.dropIndex(null);
            DDLManager.alterStorageTable(alterStorageTable);
            // Assertions.fail throws an AssertionError subtype, not a DDLRuntimeException, so it
            // escapes the catch and fails the test.
            Assertions.fail("Dropping a null index name did not throw");
        }
        catch (DDLRuntimeException e) {
            // Passes only for NULL_IS_GIVEN; a DDLRuntimeException with any other error code fails
            // here.
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
        }
        finally {
            // The transaction is ended before cleanup, so the meta and table drops below run after
            // it has closed.
            if (transactionUtil != null) {
                transactionUtil.endTransaction();
            }
            if (form != null) {
                CleanupUtil.dropFormMeta(form.getPageId());
                CleanupUtil.dropPhysicalTable(form.getTableName());
            }
        }
    }
    
    @Test
    public void dropIndexThatDoesNotExistTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The freshly created table has no index with this name, and the catch expects the
            // same NULL_IS_GIVEN code as the null-name test, so a missing index is reported the
            // same way as a null name.
            alterStorageTable.dropIndex("IDX_DOES_NOT_EXIST");
            DDLManager.alterStorageTable(alterStorageTable);
            Assertions.fail("Dropping an index that does not exist did not throw");
        }
        catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
        }
        finally {
            if (transactionUtil != null) {
                transactionUtil.endTransaction();
            }
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }
    
    @Test
    public void addAndDropIndexTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = StorageTableTestUtil.createStorageTable();
            // The first form field supplies the column for the new index; the cast gives access to
            // getColumnName.
            TFieldEntity formField = (TFieldEntity) form.getFormFields().get(0);
            transactionUtil = beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            SIndex index = StorageTableTestUtil.getIndex("IDX", formField.getColumnName());
            // The add and the drop of IDX are queued on the same AlterStorageTable, so IDX exists
            // only inside this pending change when alterStorageTable applies it.
            alterStorageTable.addIndex(index);
            alterStorageTable.dropIndex("IDX");
            // No fail follows, so the test passes if this returns normally; if it throws a
            // DDLRuntimeException, the code must be NULL_IS_GIVEN.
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
    public void dropValidIndexTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            String indexName = "IDX";
            // IDX goes in the index-name slot and null in the unique-key slot.
            form = StorageTableTestUtil.createStorageTableWithKeys(indexName, null);
            // physical key name is read before the drop removes its meta
            String tableKeyName = new KCFormMeta(form.getFormId()).getKeyConstraintDetails().getKey(indexName).getTableKeyName();
            transactionUtil = beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropIndex(indexName);
            // The inner try/finally ends the transaction even when the alter throws, and always
            // before the verification reads below.
            try {
                DDLManager.alterStorageTable(alterStorageTable);
            } finally {
                transactionUtil.endTransaction();
            }
            
            // A new KCFormMeta is built after the transaction ends, so the lookup sees the key
            // meta as it stands after the drop.
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexName);
            Assertions.assertNull(keyMeta, "Index meta was not deleted in CPA KC meta :"+indexName);
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            // The lookup uses the physical tableKeyName captured earlier, not the logical name
            // IDX; null means the index is gone from the table definition.
            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(tableKeyName);
            Assertions.assertNull(indexDefinition, "Index was not deleted from physical table : "+tableKeyName);
        }
        finally {
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }
    
    @Test
    public void dropCompositeIndexTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            String indexName = "CIDX";
            // CIDX is created as a composite key. The flow and checks then match
            // dropValidIndexTest.
            form = StorageTableTestUtil.createStorageTableWithCompositeKey(indexName, null);
            // physical key name is read before the drop removes its meta
            String tableKeyName = new KCFormMeta(form.getFormId()).getKeyConstraintDetails().getKey(indexName).getTableKeyName();
            transactionUtil = beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.dropIndex(indexName);
            try {
                DDLManager.alterStorageTable(alterStorageTable);
            } finally {
                transactionUtil.endTransaction();
            }
            
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexName);
            Assertions.assertNull(keyMeta, "Index meta was not deleted in CPA KC meta :"+indexName);
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(tableKeyName);
            Assertions.assertNull(indexDefinition, "Index was not deleted from physical table : "+tableKeyName);
        }
        finally {
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }
    
    @Test
    public void dropMultipleIndexesTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            String[] indexNames = {"IDX1","IDX2","IDX3","IDX4"};
            // The loop below asserts that a KC key exists for each of the four names before
            // anything is dropped, so a setup failure shows up as "not created" and not as a drop
            // failure.
            form = StorageTableTestUtil.createTableWithMoreColumns(true, false, indexNames);
            
            // Physical names are stored by position: for example, tableKeyNames[2] holds the table
            // key name for IDX3.
            String[] tableKeyNames = new String[indexNames.length];
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            for (int i=0;i<indexNames.length;i++)
            {
                KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexNames[i]);
                Assertions.assertNotNull(keyMeta, "Index was not created : "+indexNames[i]);
                tableKeyNames[i] = keyMeta.getTableKeyName();
            }
            
            transactionUtil = beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // All four drops are queued on one AlterStorageTable and applied by a single
            // alterStorageTable call.
            for (String indexName : indexNames) {
                alterStorageTable.dropIndex(indexName);
            }
            try {
                DDLManager.alterStorageTable(alterStorageTable);
            } finally {
                transactionUtil.endTransaction();
            }
            // Read once after the transaction ends and reused for all four IndexDefinition checks.
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            
            kcFormMeta = new KCFormMeta(form.getFormId());
            // tableKeyNames has the same length as indexNames, so each i pairs a logical name with
            // its physical name for both assertions.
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
