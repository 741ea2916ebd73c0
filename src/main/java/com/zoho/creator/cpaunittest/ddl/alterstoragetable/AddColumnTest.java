/*
 * Tests adding columns to an existing storage table through AlterStorageTable and DDLManager. Each
 * test first calls createStorageTable, which commits a form and its physical table in a
 * transaction of its own. The test then opens a second transaction with beginTransaction, stages
 * one or more column operations, and checks either the error code raised or the column definition
 * read back from metadata. The tests expect misuse found while staging to surface as
 * DDLRuntimeException, and problems found when the change is applied or the transaction ends to
 * surface as DDLException or RollbackException. Each finally block ends a transaction that is
 * still open, then drops the form metadata and the physical table.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpaunittest.ddl.entity.TFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * Every test repeats the same create, begin, try and clean-up skeleton, and this suppression
 * covers that repetition.
 */
@SuppressWarnings("Duplicates")
public class AddColumnTest {
    /**
     * Starts a transaction on a new TestTransactionUtil and returns it to the caller, who must end
     * it. The tests keep it in a local so their finally block can end it.
     */
    public TestTransactionUtil beginTransaction() throws SystemException, NotSupportedException {
        TestTransactionUtil transactionUtil = new TestTransactionUtil();
        transactionUtil.beginTransaction();

        // This thread has permission to commit changes.
        TestTransactionUtil.IS_COMMITTABLE.set(true);
        return transactionUtil;
    }

    /**
     * Expects addColumn(null) to be rejected at once while staging, with NULL_IS_GIVEN, before
     * DDLManager is called; reaching fail means the null was taken.
     */
    @Test
    public void nullColumnTest() throws Exception {

        // Both locals start as null so the finally block can tell whether beginTransaction was
        // reached before an exception.
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = createStorageTable();

            transactionUtil = beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.addColumn(null);
            fail("Null column was accepted");
        } catch (DDLRuntimeException e) {
            assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            return;
        } finally {
            // The transaction is ended only if one was begun, and the cleanup below still runs
            // after the return in the catch block.
            if (transactionUtil != null) {
                transactionUtil.endTransaction();
            }

            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * Here the SColumn itself exists and only its name is null; addColumn is still expected to
     * raise NULL_IS_GIVEN while staging.
     */
    @Test
    public void nullColumnNameTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = createStorageTable();

            transactionUtil = beginTransaction();
            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.addColumn(StorageTableTestUtil.getBigintColumn(null));
            fail("Null column name was accepted");

        } catch (DDLRuntimeException e) {
            assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            return;
        } finally {
            if (transactionUtil != null) {
                transactionUtil.endTransaction();
            }

            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }

    }

    /**
     * The field is created from a 31-character name, and its column name is staged. The length
     * check is expected either from DDLManager.alterStorageTable as COLUMN_NAME_EXCEEDS_MAX_LENGTH
     * or as a RollbackException when the transaction ends, so either outcome passes.
     */
    @Test
    public void columnNameExceedsMaxLengthTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = createStorageTable();

            transactionUtil = beginTransaction();
            TFormFieldEntity formField = form.createFormField("Max_column_name_limit_is_thirty");
            form.persist();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.addColumn(StorageTableTestUtil.getCharColumn(formField.getColumnName()));
            DDLManager.alterStorageTable(alterStorageTable);
            transactionUtil.endTransaction();
            // Cleared once the transaction has ended here, so the finally block does not end it a
            // second time.
            transactionUtil = null;
            fail("Over-long column name was accepted");
        } catch (DDLException e) {
            assertEquals(StorageTableException.InternalErrorCode.COLUMN_NAME_EXCEEDS_MAX_LENGTH, e.getErrorCode());
            return;
        } catch (RollbackException e) {
            // The column name length is validated when the transaction ends.
            return;
        } finally {
            if (transactionUtil != null) {
                transactionUtil.endTransaction();
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * Re-adds the column that createStorageTable already created, expecting SCOLUMN_ALREADY_EXIST
     * from either addColumn or the end of the transaction.
     */
    @Test
    public void columnAlreadyExistTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = createStorageTable(); // need to have columns

            transactionUtil = beginTransaction();

            // The first form field is the Emp_ID field created in createStorageTable, whose BIGINT
            // column already exists in the physical table.
            String existColumnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.addColumn(StorageTableTestUtil.getCharColumn(existColumnName));
            transactionUtil.endTransaction();
            transactionUtil = null;
        } catch (DDLException e) {
            assertEquals(StorageTableException.InternalErrorCode.SCOLUMN_ALREADY_EXIST, e.getErrorCode());
            return;
        } finally {
            if (transactionUtil != null) {
                transactionUtil.endTransaction();
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * Unlike nullColumnTest, a missing data type is expected to pass staging. The change is then
     * applied and NULL_IS_GIVEN is accepted as a DDLException, or the failure is accepted as a
     * RollbackException when the transaction ends.
     */
    @Test
    public void nullDataTypeTest() throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = createStorageTable();

            transactionUtil = beginTransaction();
            TFormFieldEntity formField = form.createFormField("Email");
            form.persist();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            alterStorageTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), null));
            DDLManager.alterStorageTable(alterStorageTable);

            transactionUtil.endTransaction();
            transactionUtil = null;
            fail("Null data type was accepted");
        } catch (DDLException e) {
            assertEquals(StorageTableException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
            return;
        } catch (RollbackException e) {
            // The data type is validated when the transaction ends.
            return;
        } finally {
            if (transactionUtil != null) {
                transactionUtil.endTransaction();
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /* CONFLICTS WITH ADD COLUMN TEST */

    @Test
    public void conflictWithAddColumnTest() throws Exception {
        // Stages two adds for the same column name in one AlterStorageTable, and expects the
        // second addColumn to throw CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN.
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = createStorageTable();

            transactionUtil = beginTransaction();
            TFormFieldEntity formField = form.createFormField("Email");
            form.persist();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            SColumn column1 = StorageTableTestUtil.getCharColumn(formField.getColumnName());
            // A separate SColumn object with the same name, so the expected conflict rests on the
            // column name, not on the same object being added twice.
            SColumn column2 = StorageTableTestUtil.getCharColumn(formField.getColumnName());
            alterStorageTable.addColumn(column1);
            alterStorageTable.addColumn(column2);
            fail("Conflicting add was accepted");
        } catch (DDLRuntimeException e) {
            assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
            return;
        } finally {
            if (transactionUtil != null) {
                transactionUtil.endTransaction();
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /* CONFLICTS WITH MODIFY COLUMN */

    @Test
    public void conflictWithModifyColumnTest() throws Exception {
        // Staging an add and then a modify of the same column name in one alteration is expected
        // to conflict, even though the modify asks for a different type.
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = createStorageTable();

            transactionUtil = beginTransaction();
            TFormFieldEntity formField = form.createFormField("Email");
            form.persist();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            SColumn column1 = StorageTableTestUtil.getCharColumn(formField.getColumnName());
            // Same name as column1 but BIGINT instead of CHAR.
            SColumn column2 = StorageTableTestUtil.getBigintColumn(formField.getColumnName());

            alterStorageTable.addColumn(column1);
            alterStorageTable.modifyColumn(column2);
            fail("Conflicting modify was accepted");
        } catch (DDLRuntimeException e) {
            assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
            return;
        } finally {
            if (transactionUtil != null) {
                transactionUtil.endTransaction();
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /* CONFLICTS WITH DROP COLUMN TEST */
    @Test
    public void conflictWithDropColumnTest() throws Exception {
        // Staging a drop of a column that was just staged for adding is expected to be refused as
        // a conflicting operation.
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = createStorageTable();

            transactionUtil = beginTransaction();
            TFormFieldEntity formField = form.createFormField("Email");
            form.persist();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
            SColumn column1 = StorageTableTestUtil.getCharColumn(formField.getColumnName());
            alterStorageTable.addColumn(column1);

            // The drop is keyed by name only, taken from the staged column.
            alterStorageTable.dropColumn(column1.getName());
            fail("Conflicting drop was accepted");
        } catch (DDLRuntimeException e) {
            assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
            return;
        } finally {
            if (transactionUtil != null) {
                transactionUtil.endTransaction();
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /* VALID DATA TYPE TESTS */
    @Test
    public void addCharColumnTest() throws Exception {
        // CHAR with length 150 is at most 255, so addValidColumn expects the stored type to stay
        // CHAR.
        addValidColumn("CharField", SColumn.Type.CHAR, 150);
    }

    @Test
    public void addTextColumnTest() throws Exception {
        // Still requested as CHAR, but 500 is above 255, so addValidColumn expects the stored type
        // TEXT.
        addValidColumn("TextField", SColumn.Type.CHAR, 500);
    }

    @Test
    public void addTinyIntColumnTest() throws Exception {
        // The -1 length is only compared in the CHAR branch of addValidColumn, so the expected
        // type here is simply the enum name TINYINT; the tests below follow the same pattern.
        addValidColumn("TinyIntField", SColumn.Type.TINYINT, -1);
    }

    @Test
    public void addIntegerColumnTest() throws Exception {
        addValidColumn("IntegerField", SColumn.Type.INTEGER, -1);
    }

    @Test
    public void addBigIntColumnTest() throws Exception {
        addValidColumn("BigIntField", SColumn.Type.BIGINT, -1);
    }

    @Test
    public void addDoubleColumnTest() throws Exception {
        addValidColumn("DoubleField", SColumn.Type.DOUBLE, -1);
    }

    @Test
    public void addDateColumnTest() throws Exception {
        addValidColumn("DateField", SColumn.Type.DATE, -1);
    }

    @Test
    public void addDateTimeColumnTest() throws Exception {
        addValidColumn("DateTimeField", SColumn.Type.DATETIME, -1);
    }

    @Test
    public void addTimeColumnTest() throws Exception {
        addValidColumn("TimeField", SColumn.Type.TIME, -1);
    }

    /**
     * Shared body of the valid-type tests. It creates the table, adds a form field, stages one
     * SColumn with the given type and length, applies it, and ends the transaction. It then reads
     * the table and column back from metadata and compares the stored data type.
     */
    public void addValidColumn(String columnName, SColumn.Type type, int maxLength) throws Exception {
        TForm form = null;
        TestTransactionUtil transactionUtil = null;
        try {
            form = createStorageTable();

            transactionUtil = beginTransaction();
            TFormFieldEntity formField = form.createFormField(columnName);
            form.persist();

            AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());

            // The three-argument form passes maxLength through, unlike the two-argument call in
            // nullDataTypeTest.
            SColumn column = StorageTableTestUtil.getSColumn(formField.getColumnName(), type, maxLength);
            alterStorageTable.addColumn(column);

            DDLManager.alterStorageTable(alterStorageTable);
            // The metadata check below runs only after this transaction has ended and the
            // reference is cleared.
            transactionUtil.endTransaction();
            transactionUtil = null;

            // The table is looked up by the form's table name, then the column by the name of the
            // staged SColumn.
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
            assertNotNull(tableDefinition, "Table was not exit : " + form.getTableName());

            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
            assertNotNull(columnDefinition, "SColumn was not added : " + column.getName());

            // long CHAR columns are stored as TEXT
            String expectedType = type.name();
            // For example, CHAR with 500 gives TEXT, and CHAR with 150 keeps CHAR. Any other type
            // is compared by its enum name, whatever its length.
            if (expectedType.equals(SColumn.Type.CHAR.name()) && maxLength > 255) {
                expectedType = "TEXT";
            }
            assertEquals(expectedType, columnDefinition.getDataType(), "Invalid data type");
        } catch (DDLException e) {
            // Any DDLException while adding a valid column turns into a test failure that carries
            // the exception as its cause.
            fail("SColumn was not added : " + columnName, e);
            return;
        } finally {
            if (transactionUtil != null) {
                transactionUtil.endTransaction();
            }
            CleanupUtil.dropFormMeta(form);
            CleanupUtil.dropPhysicalTable(form);
        }
    }

    /**
     * Builds the table each test starts from, in its own transaction. That transaction is ended
     * here, before the test begins its own.
     */
    private TForm createStorageTable() throws Exception {
        TestTransactionUtil transactionUtil = beginTransaction();

        // Every test builds its form under this same name.
        TForm form = new TForm("ddlEmployee");

        TFormFieldEntity empIdField = form.createFormField("Emp_ID");
        form.persist();

        StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
        // The table starts with one BIGINT column for the Emp_ID field, which
        // columnAlreadyExistTest adds again.
        SColumn column = StorageTableTestUtil.getBigintColumn(empIdField.getColumnName());
        employeeTable.addColumn(column);
        DDLManager.createStorageTable(employeeTable);
        // Ending the transaction here is what makes the new table visible to the metadata lookup
        // below.
        transactionUtil.endTransaction();

        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
        // Fails the calling test at once if the table definition is missing, so no alteration runs
        // against a table that does not exist.
        assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

        return form;
    }
}
