/*
 * Exercises DDLManager.createStorageTable with storage tables that carry indexes. It checks the
 * error code for each malformed index definition and, for valid ones, the table, key-constraint
 * meta and index definition that get created. Each test builds a "ddlEmployee" TForm, adds fields
 * and persists it. It then mirrors those fields as SColumns on a custom StorageTable, attaches
 * SIndex objects and calls createStorageTable inside the transaction that beginTransaction opened.
 * Rejection tests compare the caught exception's error code. Success tests end the transaction
 * first, then read the created TableDefinition through MetaDataUtil and the key meta through
 * KCFormMeta.
 */
package com.zoho.creator.cpaunittest.ddl.createstoragetable;

import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.List;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class CreateIndexTest {

    /**
     * One helper per test instance; JUnit Jupiter creates a new instance for each test method by
     * default, so this field is not shared between tests.
     */
    private final TestTransactionUtil transactionUtil = new TestTransactionUtil();

    @BeforeEach
    public void beginTransaction() throws SystemException, NotSupportedException {
        // Runs before every test, so each createStorageTable call below executes inside an already
        // open transaction that a test or one of the cleanup helpers must end.
        transactionUtil.beginTransaction();
        // IS_COMMITTABLE is reached statically rather than through the instance, so it is set
        // again before each test instead of relying on a value left by an earlier one.
        TestTransactionUtil.IS_COMMITTABLE.set(true);
    }

    @Test
    public void nullIndexTest() throws Exception {
        // Declared outside the try so that the finally block can reach the form's page id for
        // cleanup.
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");

            TFormFieldEntity numberField = form.createFormField("Number");
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
            employeeTable.addColumn(column);

            // The null goes straight into the table's index list. Whether addIndex or
            // createStorageTable raises the error, the catch below expects a DDLRuntimeException
            // with NULL_IS_GIVEN.
            employeeTable.addIndex(null);

            DDLManager.createStorageTable(employeeTable);
            // Reached only if nothing was thrown. Assertions.fail throws an AssertionError, which
            // the DDLRuntimeException catch does not intercept, so the test fails.
            Assertions.fail("A null index must be rejected");
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            // Returning from the catch still runs the finally block, so the transaction is ended
            // and the form meta dropped on both the pass and fail paths.
            return;
        } finally {
            // The transaction is ended before the form meta is dropped, so the cleanup does not
            // run inside the transaction the DDL call used.
            transactionUtil.endTransaction();
            CleanupUtil.dropFormMeta(form.getPageId());
        }
    }

    @Test
    public void nullIndexNameTest() throws Exception {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");

            TFormFieldEntity numberField = form.createFormField("Number");
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
            employeeTable.addColumn(column);

            // The index has a valid column but a null name, which is expected to produce the same
            // NULL_IS_GIVEN code as a null index.
            SIndex index = StorageTableTestUtil.getIndex(null, column.getName());
            employeeTable.addIndex(index);

            DDLManager.createStorageTable(employeeTable);
            Assertions.fail("An index with a null name must be rejected");
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            return;
        } finally {
            transactionUtil.endTransaction();
            CleanupUtil.dropFormMeta(form.getPageId());
        }
    }

    @Test
    public void redundantIndexNameTest() throws Exception {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");

            TFormFieldEntity numberField = form.createFormField("Number");
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
            employeeTable.addColumn(column);

            // Both indexes are named "IDX" and cover the same column. The expected code is
            // CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, so the conflict is judged by key name.
            SIndex index1 = StorageTableTestUtil.getIndex("IDX", column.getName());
            SIndex index2 = StorageTableTestUtil.getIndex("IDX", column.getName());

            employeeTable.addIndex(index1);
            employeeTable.addIndex(index2);

            DDLManager.createStorageTable(employeeTable);
            Assertions.fail("Duplicate index names must be rejected");
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, e.getErrorCode());
            return;
        } finally {
            transactionUtil.endTransaction();
            CleanupUtil.dropFormMeta(form.getPageId());
        }
    }

    @Test
    public void zeroIndexColumnsTest() {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");

            TFormFieldEntity numberField = form.createFormField("Number");
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
            employeeTable.addColumn(column);

            // Built with the constructor alone, so the index has a name but zero columns. The
            // expected code is MIN_ONE_COLUMN_REQUIRED_IN_INDEX.
            SIndex index1 = new SIndex("IDX");
            employeeTable.addIndex(index1);

            DDLManager.createStorageTable(employeeTable);
            // On this path createStorageTable returned normally, so the transaction is ended here;
            // on the DDLException path it is still open and the catch block ends it.
            transactionUtil.endTransaction();
            Assertions.fail("An index with no columns must be rejected");
        } catch (DDLException e) {
            // Cleanup runs before the assertion so that a mismatched error code still leaves no
            // open transaction or form meta behind.
            endTransactionAndDropFormMeta(form);
            Assertions.assertEquals(StorageTableException.InternalErrorCode.MIN_ONE_COLUMN_REQUIRED_IN_INDEX, e.getErrorCode());
        } catch (Exception e) {
            Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
        }
    }

    @Test
    public void exceedMaxIndexColumnsTest() {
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

            // All five mirrored columns go into one index. The expected
            // MAX_COLUMNS_IN_INDEX_IS_EXCEEDED code means five columns is past the allowed count.
            SIndex index = StorageTableTestUtil.getIndex("IDX", numberField1.getColumnName(), numberField2.getColumnName(), numberField3.getColumnName(), numberField4.getColumnName(), numberField5.getColumnName());
            employeeTable.addIndex(index);

            DDLManager.createStorageTable(employeeTable);
            transactionUtil.endTransaction();
        } catch (DDLException e) {
            endTransactionAndDropFormMeta(form);
            Assertions.assertEquals(StorageTableException.InternalErrorCode.MAX_COLUMNS_IN_INDEX_IS_EXCEEDED, e.getErrorCode());
        } catch (Exception e) {
            Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
        }
    }

    @Test
    public void indexOnColumnDoesNotExistTest() {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");

            // Unlike the earlier tests, which fail in index validation, this test and the ones
            // after it also add an ID field created with the RECORD_LINK_ID argument before the
            // index fields.
            form.createFormField("ID", "RECORD_LINK_ID");
            TFormFieldEntity numberField = form.createFormField("Number");
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
            employeeTable.addColumn(column);

            // The index names a column that the storage table does not contain. The expected code
            // is CANNOT_ADD_KEY_CONSTRAINT, so the failure is reported from the key-constraint
            // step rather than by a dedicated column check.
            SIndex index1 = StorageTableTestUtil.getIndex("IDX", "COLUMN_DOES_NOT_EXIST");
            employeeTable.addIndex(index1);

            DDLManager.createStorageTable(employeeTable);
            transactionUtil.endTransaction();
        } catch (DDLException e) {
            endTransactionAndDropFormMeta(form);
            Assertions.assertEquals(StorageTableException.InternalErrorCode.CANNOT_ADD_KEY_CONSTRAINT, e.getErrorCode());
        } catch (Exception e) {
            Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
        }
    }

    @Test
    public void compositeIndexTest() throws Exception {
        TForm form = null;
        // Set just before endTransaction so that the finally block ends the transaction only when
        // the try left it open, and never ends it twice.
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

            SIndex index1 = StorageTableTestUtil.getIndex("IDX", numberField1.getColumnName(), numberField2.getColumnName());
            employeeTable.addIndex(index1);

            DDLManager.createStorageTable(employeeTable);
            transactionEnded = true;
            transactionUtil.endTransaction();

            // Read after the transaction ends, so the lookup sees the committed table.
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            // The key is looked up by the logical index name "IDX" in the form's key-constraint
            // details.
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(index1.getName());

            Assertions.assertNotNull(keyMeta, "CPA KC meta was not have the entry for the key :" + index1.getName());

            // The TableDefinition is searched by the key meta's table key name, not by "IDX", so a
            // missing key-meta entry is caught by the earlier assertion before this lookup.
            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(keyMeta.getTableKeyName());
            Assertions.assertNotNull(indexDefinition, "Index was not created for the tableKeyName : " + keyMeta.getTableKeyName());

            // index1 was built from two columns, so the created index must report two columns as
            // well.
            Assertions.assertEquals(index1.getIndexColumnCount(), indexDefinition.getColumns().size(), "Composite Index column count is mismatch");

            List<String> columnNames = indexDefinition.getColumns();
            // Checks order as well as membership: Number1's column must be at position 0 and
            // Number2's at position 1, matching the order passed to getIndex.
            Assertions.assertTrue(numberField1.getColumnName().equals(columnNames.get(0)) && numberField2.getColumnName().equals(columnNames.get(1)), "Composite Index column order is mismatch");
        } finally {
            if (!transactionEnded) {
                // Reached when createStorageTable or an earlier step threw while the transaction
                // was still open; endFailedTransaction accepts a RollbackException from that end.
                endFailedTransaction();
            }
            // Success-path cleanup removes the key-constraint meta, the form meta and the physical
            // table, in that order.
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    @Test
    public void compositeIndexWithOneColumnDoesNotExistTest() {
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

            // Only the second of the two named columns is missing. The expected code is the same
            // CANNOT_ADD_KEY_CONSTRAINT as in the single-column case, so one unknown column
            // rejects the whole composite index.
            SIndex index1 = StorageTableTestUtil.getIndex("IDX", numberField1.getColumnName(), "COLUMN_DOES_NOT_EXIST");
            employeeTable.addIndex(index1);

            DDLManager.createStorageTable(employeeTable);
            transactionUtil.endTransaction();
        } catch (DDLException e) {
            endTransactionAndDropFormMeta(form);
            Assertions.assertEquals(StorageTableException.InternalErrorCode.CANNOT_ADD_KEY_CONSTRAINT, e.getErrorCode());
        } catch (Exception e) {
            Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
        }
    }

    @Test
    public void duplicateIndexOnSameColumnTest() {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");

            form.createFormField("ID", "RECORD_LINK_ID");
            TFormFieldEntity numberField1 = form.createFormField("Number1");
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField1.getColumnName()));

            // Two indexes with different names, "IDX" and "IDX2", on the same single column. They
            // pass the name-conflict check, but the test expects the generic
            // STORAGE_TABLE_EXCEPTION code.
            SIndex index1 = StorageTableTestUtil.getIndex("IDX", numberField1.getColumnName());
            SIndex index2 = StorageTableTestUtil.getIndex("IDX2", numberField1.getColumnName());
            employeeTable.addIndex(index1);
            employeeTable.addIndex(index2);

            DDLManager.createStorageTable(employeeTable);
            transactionUtil.endTransaction();
        } catch (DDLException e) {
            endTransactionAndDropFormMeta(form);
            Assertions.assertEquals(StorageTableException.InternalErrorCode.STORAGE_TABLE_EXCEPTION, e.getErrorCode());
        } catch (Exception e) {
            Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
        }
    }

    @Test
    @Disabled("""
        CPA KeyConstraint utility does not have the restriction on display_name max length""")
    public void indexNameExceedsMaxLengthTest() throws Exception {
        // JUnit skips this test while @Disabled is present. As written, it expects a
        // DDLRuntimeException with NULL_IS_GIVEN for a 78-character index name, and it only drops
        // the form meta in finally.
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");

            form.createFormField("ID", "RECORD_LINK_ID");
            TFormFieldEntity numberField1 = form.createFormField("Number1");
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField1.getColumnName()));

            SIndex index1 = StorageTableTestUtil.getIndex("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", numberField1.getColumnName());
            employeeTable.addIndex(index1);

            DDLManager.createStorageTable(employeeTable);
            transactionUtil.endTransaction();
        } catch (DDLRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            return;
        } finally {
            CleanupUtil.dropFormMeta(form.getPageId());
        }
    }

    @Test
    public void indexOnTinyIntColumnTest() throws Exception {
        // The seven data-type tests differ only in the field label and the SColumn.Type passed on.
        // All of them share createIndexOnGivenDataType's creation, lookup and cleanup steps.
        createIndexOnGivenDataType("TinyIntField", SColumn.Type.TINYINT);
    }

    @Test
    public void indexOnIntegerColumnText() throws Exception {
        createIndexOnGivenDataType("IntegerField", SColumn.Type.INTEGER);
    }

    @Test
    public void indexOnBigIntColumnTest() throws Exception {
        createIndexOnGivenDataType("BigIntField", SColumn.Type.BIGINT);
    }

    @Test
    public void indexOnDoubleColumnTest() throws Exception {
        createIndexOnGivenDataType("DoubleField", SColumn.Type.DOUBLE);
    }

    @Test
    public void indexOnDateColumnTest() throws Exception {
        createIndexOnGivenDataType("DateField", SColumn.Type.DATE);
    }

    @Test
    public void indexOnDateTimeColumnTest() throws Exception {
        createIndexOnGivenDataType("DateTimeField", SColumn.Type.DATETIME);
    }

    @Test
    public void indexOnTimeColumnTest() throws Exception {
        createIndexOnGivenDataType("TimeField", SColumn.Type.TIME);
    }

    /**
     * Creates a form with an ID field and one field named columnName, and mirrors that field as a
     * column of the given type. It puts a single-column "IDX" index on it, then asserts that the
     * table, the key meta and an index on exactly that column exist after commit.
     */
    private void createIndexOnGivenDataType(String columnName, SColumn.Type dataType) throws Exception {
        TForm form = null;
        boolean transactionEnded = false;
        try {
            form = new TForm("ddlEmployee");

            form.createFormField("ID", "RECORD_LINK_ID");
            // The form field is created from the label alone; the storage type comes only from
            // dataType on the SColumn below.
            TFormFieldEntity formField = form.createFormField(columnName);
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            employeeTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), dataType));

            SIndex index1 = StorageTableTestUtil.getIndex("IDX", formField.getColumnName());
            employeeTable.addIndex(index1);

            DDLManager.createStorageTable(employeeTable);
            // Flagged before endTransaction, as in compositeIndexTest, so a failure while ending
            // is not followed by a second end in finally.
            transactionEnded = true;
            transactionUtil.endTransaction();

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(index1.getName());

            Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + index1.getName());

            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(keyMeta.getTableKeyName());
            Assertions.assertNotNull(indexDefinition, "Index was not created for the tableKeyName : " + keyMeta.getTableKeyName());

            String expectedColumnName = formField.getColumnName();
            // The index was built from one column, so only the first column definition is compared
            // with the form field's column name.
            String actualColumnName = ((IndexColumnDefinition) indexDefinition.getColumnDefnitions().get(0)).getColumnName();
            Assertions.assertEquals(expectedColumnName, actualColumnName, "Index was not created on this column");
        } finally {
            if (!transactionEnded) {
                endFailedTransaction();
            }
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    /**
     * Ends the transaction left open by a failed DDL call. A rollback is an accepted end here.
     */
    private void endFailedTransaction() throws Exception {
        try {
            // Any exception other than RollbackException propagates to the caller.
            transactionUtil.endTransaction();
        } catch (RollbackException e) {
            // The failed DDL call may leave the transaction marked for rollback.
        }
    }

    /**
     * Ends the open transaction and drops the form meta after an expected DDLException.
     */
    private void endTransactionAndDropFormMeta(TForm form) {
        try {
            endFailedTransaction();
            // Runs only if ending the transaction did not throw an exception other than
            // RollbackException, because such an exception jumps to the catch.
            CleanupUtil.dropFormMeta(form.getPageId());
        } catch (Exception e) {
            // The rejection tests do not declare checked exceptions, so a cleanup failure is
            // turned into a test failure that carries the cause.
            Assertions.fail("Could not end the transaction and drop the form meta", e);
        }
    }

    @Test
    public void invalidPrefixIndexTest() {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");

            form.createFormField("ID", "RECORD_LINK_ID");
            TFormFieldEntity formField = form.createFormField("Single_Line");
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            // A char column is used because prefix indexes are checked against text data types, as
            // prefixIndexOnNonTextColumnTest shows.
            employeeTable.addColumn(StorageTableTestUtil.getCharColumn(formField.getColumnName()));

            // A prefix length of 50 on this char column is expected to be rejected with
            // INVALID_PREFIX_INDEX_LENGTH.
            SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), 50);
            employeeTable.addIndex(index1);

            DDLManager.createStorageTable(employeeTable);
            transactionUtil.endTransaction();
        } catch (DDLException e) {
            endTransactionAndDropFormMeta(form);
            Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_PREFIX_INDEX_LENGTH, e.getErrorCode());
        } catch (Exception e) {
            Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
        }
    }

    @Test
    public void negativePrefixIndexTest() throws Exception {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");

            form.createFormField("ID", "RECORD_LINK_ID");
            TFormFieldEntity formField = form.createFormField("Single_Line");
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            employeeTable.addColumn(StorageTableTestUtil.getCharColumn(formField.getColumnName()));

            // Unlike 50 above, a prefix length of -1 is expected to pass. The test then asserts
            // that the table, the key meta and the index were all created.
            SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), -1);
            employeeTable.addIndex(index1);

            DDLManager.createStorageTable(employeeTable);
            transactionUtil.endTransaction();

            // As in the other success tests, the table and key meta are read after the transaction
            // has ended.
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(index1.getName());

            Assertions.assertNotNull(keyMeta, "CPA KC meta was not have the entry for the key :" + index1.getName());

            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(keyMeta.getTableKeyName());
            Assertions.assertNotNull(indexDefinition, "Index was not created for the tableKeyName : " + keyMeta.getTableKeyName());
        } finally {
            // This finally block does not end the transaction, so it only drops the key-constraint
            // meta, the form meta and the physical table.
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }

    @Test
    public void prefixIndexOnNonTextColumnTest() {
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");

            form.createFormField("ID", "RECORD_LINK_ID");
            TFormFieldEntity formField = form.createFormField("Number");
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            employeeTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.BIGINT));

            // A prefix length of 255 on a BIGINT column is expected to fail with
            // INVALID_DATA_TYPE_FOR_PREFIX_INDEX, so the column type is checked, whatever the
            // length.
            SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), 255);
            employeeTable.addIndex(index1);

            DDLManager.createStorageTable(employeeTable);
            transactionUtil.endTransaction();
        } catch (DDLException e) {
            endTransactionAndDropFormMeta(form);
            Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_DATA_TYPE_FOR_PREFIX_INDEX, e.getErrorCode());
        } catch (Exception e) {
            Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
        }
    }

    @Test
    @Disabled("""
        KeyConstraintHandler reads the column definition->column data type from TableDefinition, but at this point the table is not at all created""")
    public void validPrefixIndexTest() throws Exception {
        // JUnit skips this test while @Disabled is present; the reason string explains why the
        // key-constraint step cannot yet see the column's data type.
        TForm form = null;
        try {
            form = new TForm("ddlEmployee");

            form.createFormField("ID", "RECORD_LINK_ID");
            // The field is created with the TEXT_AREA component type's int value instead of the
            // default, to match a text column.
            TFormFieldEntity formField = form.createFormField("TextAreaField", ZCDBFormField.ComponentType.TEXT_AREA.getIntValue());
            form.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
            // The CHAR column is sized 500, so the 255-character prefix below fits inside the
            // column length.
            employeeTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.CHAR, 500));

            SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), 255);
            employeeTable.addIndex(index1);

            DDLManager.createStorageTable(employeeTable);
            transactionUtil.endTransaction();

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

            KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
            KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(index1.getName());

            Assertions.assertNotNull(keyMeta, "CPA KC meta was not have the entry for the key :" + index1.getName());

            // Only the index's existence is asserted here; its prefix length is not compared.
            IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(keyMeta.getTableKeyName());
            Assertions.assertNotNull(indexDefinition, "Index was not created for the tableKeyName : " + keyMeta.getTableKeyName());
        } finally {
            CleanupUtil.dropKeyConstraintMeta(form.getFormId());
            CleanupUtil.dropFormMeta(form.getPageId());
            CleanupUtil.dropPhysicalTable(form.getTableName());
        }
    }
}
