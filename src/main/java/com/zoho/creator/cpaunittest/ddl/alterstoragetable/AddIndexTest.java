/*
 * JUnit 5 tests for adding indexes to a storage table through AlterStorageTable and
 * DDLManager.alterStorageTable. They cover rejected requests, indexes on each column type, and a
 * run with execution switched off. Each test builds a table with a StorageTableTestUtil helper,
 * opens a transaction, queues SIndex objects on an AlterStorageTable for that table and submits
 * it. Where a test expects success, it ends the transaction and reads back the MetaDataUtil table
 * definition and the KCFormMeta key entry. Rejections show up either as a DDLRuntimeException or
 * DDLException carrying an error code, or as a RollbackException caught as a plain Exception, and
 * every test drops the form metadata and physical table in finally whether it passes or fails.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpaunittest.ddl.entity.TFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import java.util.List;

import javax.transaction.RollbackException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Holds no fields; each test creates and drops its own form, so the only state tests can share is
 * what DDLManager keeps through static calls such as setExecutable.
 */
public class AddIndexTest
{
    @Test
    public void nullIndexTest() throws Exception
    {
        TForm form = null;
        // Declared before the try so the finally block can end the transaction even when the
        // expected DDLRuntimeException stops the try before any commit; it is still null if
        // createStorageTable throws first.
        TestTransactionUtil transactionUtil = null;
        try
        {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The null goes straight into addIndex, and both that call and the alter sit inside
            // the try, so the test accepts the NULL_IS_GIVEN rejection from either one.
            alterStorageTable.addIndex(null);
            DDLManager.alterStorageTable(alterStorageTable);
            // fail throws an AssertionFailedError, which is not a DDLRuntimeException, so it skips
            // the catch, runs the finally cleanup and fails the test.
            fail("Null index must be rejected");
        }
        catch(DDLRuntimeException e)
        {
            assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            // Returning from the catch still runs the finally block, which ends the transaction
            // and drops the table.
            return; // success
        }
        finally
        {
            StorageTableTestUtil.endTransaction(transactionUtil);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Test
    public void nullIndexNameTest() throws Exception
    {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try
        {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // Only a name is passed to getIndex, and it is null, with no column arguments; the
            // expected code is the same NULL_IS_GIVEN used for a null index object.
            alterStorageTable.addIndex(StorageTableTestUtil.getIndex(null));
            DDLManager.alterStorageTable(alterStorageTable);
            fail("An index with a null name must be rejected");
        }
        catch(DDLRuntimeException e)
        {
            assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            return; // success
        }
        finally
        {
            StorageTableTestUtil.endTransaction(transactionUtil);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * Queues the very same index twice in one alter request.
     */
    @Test
    public void redundantIndexNameTest() throws Exception
    {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try
        {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();
            // The first form field's column is the index target; both queued indexes below are
            // identical in name and column.
            String empIdColumnName = form.getFormFields().get(0).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX", empIdColumnName));
            // Two identical IDX requests in one alter conflict within the request itself, which
            // the test expects as CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME rather than as a
            // rollback.
            alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX", empIdColumnName));
            DDLManager.alterStorageTable(alterStorageTable);
            fail("The same index name given twice must be rejected");
        }
        catch(DDLRuntimeException e)
        {
            assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, e.getErrorCode());
            return; // success
        }
        finally
        {
            StorageTableTestUtil.endTransaction(transactionUtil);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Test
    public void zeroIndexColumnsTest() throws Exception
    {
        TForm form = null;
        try
        {
            form = StorageTableTestUtil.createStorageTable();
            // Declared inside the try, so this test ends the transaction only on the normal path;
            // the finally block has no handle to it.
            TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // A bare SIndex with a name and no SIndexColumn added.
            alterStorageTable.addIndex(new SIndex("IDX"));
            DDLManager.alterStorageTable(alterStorageTable);
            StorageTableTestUtil.endTransaction(transactionUtil);
            fail("An index with no columns must be rejected");
        }
        catch(Exception e)
        {
            // Catches any Exception from setup, the alter or the transaction end, and only a
            // RollbackException passes; fail's AssertionFailedError is an Error, so it bypasses
            // this catch.
            assertTrue(e instanceof RollbackException, "RollbackException should be thrown");
            return; // success
        }
        finally
        {
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * Builds one index with more columns than the test expects the alter to accept.
     */
    @Test
    public void exceedMaxIndexColumnsTest() throws Exception
    {
        TForm form = null;
        try
        {
            // A table with more fields than createStorageTable gives, because the loop below reads
            // form fields 0 to 3.
            form = StorageTableTestUtil.createTableWithMoreColumns(false, false, null);
            TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            SIndex index = new SIndex("IDX");
            List<TFieldEntity> allFormFields = form.getFormFields();
            // Adds four index columns, one per form field at positions 0, 1, 2 and 3; the test
            // expects four to be over the allowed count.
            for(int i = 0 ; i < 4 ; ++i)
            {
                TFieldEntity formField = allFormFields.get(i);
                index.addIndexColumn(new SIndexColumn(formField.getColumnName()));
            }
            alterStorageTable.addIndex(index);
            DDLManager.alterStorageTable(alterStorageTable);
            StorageTableTestUtil.endTransaction(transactionUtil);
            fail("An index with more columns than allowed must be rejected");
        }
        catch(Exception e)
        {
            assertTrue(e instanceof RollbackException, "RollbackException should be thrown");
            return; // success
        }
        finally
        {
            // Key-constraint metadata is dropped before the form metadata and the physical table,
            // the same order every finally block in this class uses.
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Test
    public void indexOnColumnDoesNotExistTest() throws Exception
    {
        TForm form = null;
        try
        {
            form = StorageTableTestUtil.createStorageTable();
            TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The named column is not one the table has, so the request is expected to fail when
            // its columns are checked.
            alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX", "COLUMN_DOES_NOT_EXIST"));
            DDLManager.alterStorageTable(alterStorageTable);
            // If the alter itself did not throw, ending the transaction here is where the expected
            // RollbackException can appear.
            transactionUtil.endTransaction();
            fail("Index on a missing column must be rejected");
        }
        catch(Exception e)
        {
            assertTrue(e instanceof RollbackException, "RollbackException should be thrown");
            return; // success
        }
        finally
        {
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Test
    public void compositeIndexTest() throws Exception
    {
        TForm form = null;
        try
        {
            form = StorageTableTestUtil.createTableWithMoreColumns(false, false, null);
            TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
            String columnName1 = form.getFormFields().get(0).getColumnName();
            String columnName2 = form.getFormFields().get(1).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // A two-column index on fields 0 and 1, in that order, on a table made with enough
            // fields for both.
            alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX", columnName1, columnName2));
            DDLManager.alterStorageTable(alterStorageTable);
            // No metadata is checked afterward; the test passes when nothing is thrown, or when a
            // DDLRuntimeException carries NULL_IS_GIVEN.
            transactionUtil.endTransaction();
        }
        catch(DDLRuntimeException e)
        {
            assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            return; // success
        }
        finally
        {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Test
    public void compositeIndexWithOneColumnDoesNotExistTest() throws Exception
    {
        TForm form = null;
        try
        {
            form = StorageTableTestUtil.createStorageTable();
            TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
            String empIdColumnName = form.getFormFields().get(0).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // One real column plus one missing column; the whole index is expected to be rejected
            // even though its first column exists.
            alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX", empIdColumnName, "COLUMN_DOES_NOT_EXIST"));
            DDLManager.alterStorageTable(alterStorageTable);
            StorageTableTestUtil.endTransaction(transactionUtil);
            fail("An index with a missing column must be rejected");
        }
        catch(Exception e)
        {
            assertTrue(e instanceof RollbackException, "RollbackException should be thrown");
            return; // success
        }
        finally
        {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Test
    public void duplicateIndexOnSameColumnTest() throws Exception
    {
        TForm form = null;
        try
        {
            form = StorageTableTestUtil.createStorageTable();
            TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
            String empIdColumnName = form.getFormFields().get(0).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // Two indexes with different names on the same single column; unlike the same-name
            // cases, this one is expected to end in a RollbackException rather than the
            // conflicting-key-name code.
            alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX1", empIdColumnName));
            alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX2", empIdColumnName));
            DDLManager.alterStorageTable(alterStorageTable);
            transactionUtil.endTransaction();
            fail("A second index on the same column must be rejected");
        }
        catch(Exception e)
        {
            assertTrue(e instanceof RollbackException, "RollbackException should be thrown");
            return; // success
        }
        finally
        {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * Checks a new index against a key the table already has, rather than against another request
     * in the same alter.
     */
    @Test
    public void duplicateIndexOnSameColumnTest2() throws Exception
    {
        TForm form = null;
        String indexName = "IDX";
        try
        {
            // Builds the table with a key already named IDX; the second argument is passed as
            // null.
            form = StorageTableTestUtil.createStorageTableWithKeys(indexName, null);
            TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
            String empIdColumnName = form.getFormFields().get(0).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // A new name, IDX2, on the first field; the test expects it to be rejected as matching
            // the index the table was created with.
            alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX2", empIdColumnName));
            DDLManager.alterStorageTable(alterStorageTable);
            StorageTableTestUtil.endTransaction(transactionUtil);
            fail("An index matching an existing index must be rejected");
        }
        catch(Exception e)
        {
            assertTrue(e instanceof RollbackException, "RollbackException should be thrown");
            return; // success
        }
        finally
        {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * Same index name on two different columns within one alter request.
     */
    @Test
    public void duplicateIndexNameTest() throws Exception
    {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try
        {
            form = StorageTableTestUtil.createTableWithMoreColumns(false, false, null);
            transactionUtil = StorageTableTestUtil.beginTransaction();
            String columnName1 = form.getFormFields().get(0).getColumnName();
            String columnName2 = form.getFormFields().get(1).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX", columnName1));
            // The test expects the conflict code even though the two columns differ, so the
            // repeated name is what gets rejected.
            alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX", columnName2));
            DDLManager.alterStorageTable(alterStorageTable);
            fail("The same index name given twice must be rejected");
        }
        catch(DDLRuntimeException e)
        {
            assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, e.getErrorCode());
            return; // success
        }
        finally
        {
            // Runs before the key-constraint, form and table drops, so the transaction is closed
            // before cleanup touches the metadata.
            StorageTableTestUtil.endTransaction(transactionUtil);
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }

    }

    @Test
    public void duplicateIndexNameTest2() throws Exception
    {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try
        {
            String indexName = "IDX";
            form = StorageTableTestUtil.createStorageTableWithKeys(indexName, null);
            transactionUtil = StorageTableTestUtil.beginTransaction();
            String empIdColumnName = form.getFormFields().get(0).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // Reuses the name the table was created with; a clash with an existing key is expected
            // as a RollbackException, while a clash between two requests in one alter gives a
            // DDLRuntimeException code.
            alterStorageTable.addIndex(StorageTableTestUtil.getIndex(indexName, empIdColumnName));
            DDLManager.alterStorageTable(alterStorageTable);
            StorageTableTestUtil.endTransaction(transactionUtil);
            fail("An index name already used on the table must be rejected");
        }
        catch(Exception e)
        {
            assertTrue(e instanceof RollbackException, "RollbackException should be thrown");
            return; // success
        }
        finally
        {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }

    }

    /**
     * Each test from here to the helper runs the shared check with a different column name prefix
     * and SColumn.Type.
     */
    @Test
    public void indexOnTinyIntColumnTest() throws Exception
    {
        addIndexOnGivenDataType("TinyIntField", SColumn.Type.TINYINT);
    }

    @Test
    public void indexOnIntegerColumnText() throws Exception
    {
        addIndexOnGivenDataType("IntegerField", SColumn.Type.INTEGER);
    }

    @Test
    public void indexOnBigIntColumnTest() throws Exception
    {
        addIndexOnGivenDataType("BigIntField", SColumn.Type.BIGINT);
    }

    @Test
    public void indexOnDoubleColumnTest() throws Exception
    {
        addIndexOnGivenDataType("DoubleField", SColumn.Type.DOUBLE);
    }

    @Test
    public void indexOnDateColumnTest() throws Exception
    {
        addIndexOnGivenDataType("DateField", SColumn.Type.DATE);
    }

    @Test
    public void indexOnDateTimeColumnTest() throws Exception
    {
        addIndexOnGivenDataType("DateTime", SColumn.Type.DATETIME);
    }

    @Test
    public void indexOnCharColumnTest() throws Exception
    {
        addIndexOnGivenDataType("CharField", SColumn.Type.CHAR);
    }

    @Test
    public void indexOnTimeColumnTest() throws Exception
    {
        addIndexOnGivenDataType("TimeField", SColumn.Type.TIME);
    }

    public void addIndexOnGivenDataType(String columnNamePrefix, SColumn.Type type) throws Exception
    {
        TForm form = null;
        try
        {
            form = StorageTableTestUtil.createStorageTable(columnNamePrefix, type);
            TestTransactionUtil transactionUtil1 = StorageTableTestUtil.beginTransaction();
            String indexName = "IDX";
            String columnName = form.getFormFields().get(0).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.addIndex(StorageTableTestUtil.getIndex(indexName, columnName));
            DDLManager.alterStorageTable(alterStorageTable);
            // The metadata checks below run only after this transaction has ended, so they read
            // what the committed alter left behind.
            transactionUtil1.endTransaction();

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            // The KC entry is looked up by the logical name IDX that was passed to getIndex.
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexName);
            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + indexName);
            // The index definition is found by the table key name stored in the KC entry rather
            // than by IDX, which ties the KC metadata to the table definition.
            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(keyMeta.getTableKeyName());
            Assertions.assertNotNull(indexDefinition, "Index was not created for the tableKeyName : " + keyMeta.getTableKeyName());
            String expectedColumnName = columnName;
            // Only the first index column is compared, since the index was built with exactly one
            // column; the element is cast to IndexColumnDefinition to read its name.
            String actualColumnName = ((IndexColumnDefinition) indexDefinition.getColumnDefnitions().get(0)).getColumnName();
            assertEquals(expectedColumnName, actualColumnName, "Index was not created on this column");
        }
        finally
        {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * Prefix index whose length the test expects to be refused for its column.
     */
    @Test
    public void invalidPrefixIndexTest() throws Exception
    {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try
        {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();
            // Adds a Single_Line field to the form and persists it before the alter, which then
            // adds a column under that field's column name.
            TFormFieldEntity formField = form.createFormField("Single_Line");
            form.persist();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // The new column is CHAR of length 500 and the prefix index below is 50 on it; the
            // test expects 50 to be refused as INVALID_PREFIX_INDEX_LENGTH.
            alterStorageTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.CHAR, 500));
            SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), 50);
            alterStorageTable.addIndex(index1);
            DDLManager.alterStorageTable(alterStorageTable);
            transactionUtil.endTransaction();
            fail("An invalid prefix length must be rejected");
        }
        catch(DDLException e)
        {
            // A DDLException leaves the transaction open, and this finally block does not end it,
            // so it is ended here before the code is checked.
            StorageTableTestUtil.endTransaction(transactionUtil);
            assertEquals(StorageTableException.InternalErrorCode.INVALID_PREFIX_INDEX_LENGTH, e.getErrorCode());
            return; // success
        }
        catch(Exception e)
        {
            // Any other exception, including one from ending the transaction on the normal path,
            // passes only if it is a RollbackException.
            assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
            return; // success
        }
        finally
        {
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Test
    public void negativePrefixIndexTest() throws Exception
    {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try
        {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();
            TFormFieldEntity formField = form.createFormField("Single_Line");
            form.persist();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.CHAR, 500));
            // -1 as the prefix length; expected to give the same INVALID_PREFIX_INDEX_LENGTH code
            // as the length-50 case.
            SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), -1);
            alterStorageTable.addIndex(index1);
            DDLManager.alterStorageTable(alterStorageTable);
            StorageTableTestUtil.endTransaction(transactionUtil);
            fail("A negative prefix length must be rejected");
        }
        catch(DDLException e)
        {
            // Ended here for the same reason as in the test above: the finally block does not end
            // this transaction.
            StorageTableTestUtil.endTransaction(transactionUtil);
            assertEquals(StorageTableException.InternalErrorCode.INVALID_PREFIX_INDEX_LENGTH, e.getErrorCode());
            return; // success
        }
        catch(Exception e)
        {
            assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
            return; // success
        }
        finally
        {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Test
    public void prefixIndexOnNonTextColumnTest() throws Exception
    {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try
        {
            form = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();
            TFormFieldEntity formField = form.createFormField("Number");
            form.persist();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            // A DOUBLE column given with no length, then a prefix of 255 on it; a prefix on a
            // non-text column is expected to be reported as an invalid prefix length as well.
            alterStorageTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.DOUBLE));
            SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), 255);
            alterStorageTable.addIndex(index1);
            DDLManager.alterStorageTable(alterStorageTable);
            transactionUtil.endTransaction();
            fail("A prefix index on a non-text column must be rejected");
        }
        catch(DDLException e)
        {
            StorageTableTestUtil.endTransaction(transactionUtil);
            assertEquals(StorageTableException.InternalErrorCode.INVALID_PREFIX_INDEX_LENGTH, e.getErrorCode());
            return; // success
        }
        catch(Exception e)
        {
            assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
            return; // success
        }
        finally
        {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Test
    @Disabled("KeyConstraintHandler reads the column definition->column data type from TableDefinition, but at this point the table is not at all created")
    public void validPrefixIndexTest() throws Exception
    {
        TForm form = null;
        try
        {
            form = StorageTableTestUtil.createStorageTable();
            TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
            TFormFieldEntity formField = form.createFormField("TextArea");
            form.persist();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.CHAR, 500));
            SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), 255);
            alterStorageTable.addIndex(index1);
            DDLManager.alterStorageTable(alterStorageTable);
            transactionUtil.endTransaction();
        }
        finally
        {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    @Test
    public void addIndexWithoutExecution() throws Exception
    {
        TForm form = null;
        try
        {
            // EMP_ID prefix with BIGINT, the same setup path addIndexOnGivenDataType takes, except
            // that execution is switched off before the alter.
            form = StorageTableTestUtil.createStorageTable("EMP_ID", SColumn.Type.BIGINT);
            TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
            String indexName = "IDX";
            String columnName = form.getFormFields().get(0).getColumnName();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.addIndex(StorageTableTestUtil.getIndex(indexName, columnName));
            // A static call, so it applies to DDLManager as a whole rather than to this one
            // AlterStorageTable, and nothing in this method sets it back.
            DDLManager.setExecutable(false);
            DDLManager.alterStorageTable(alterStorageTable);
            transactionUtil.endTransaction();

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not exit : " + form.getTableName());
            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexName);
            // With execution off, the test expects the table to still exist but no KC key entry
            // for IDX, so the alter leaves no key metadata behind.
            Assertions.assertNull(keyMeta, "Index meta entry should not be there in the CPA KC meta :" + indexName);
        }
        finally
        {
            CleanupUtil.dropKeyConstraintMeta(form);
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }
}
