/*
 * Exercises DDLManager's creation and dropping of storage tables against the metadata layer, using
 * JUnit 5 tests. A typical test opens a transaction through StorageTableTestUtil and builds a
 * StorageTable, often with columns named after the persisted fields of a TForm. It hands the table
 * to DDLManager, ends the transaction and reads the result back with
 * MetaDataUtil.getTableDefinitionByName. The failure-path tests instead check the exception type,
 * the error code and the name that the message contains. Tests that open a transaction inside try
 * roll it back in finally, and tests that build a TForm also remove its metadata there.
 */
package com.zoho.creator.cpaunittest.ddl.createstoragetable;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaunittest.ddl.entity.TFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * The tests share no fields, so each one sets up and cleans up its own transaction and forms.
 */
public class CreateStorageTableTest {

    @Test
    public void calDDLWithoutTransactionTest () throws Exception {
        // The transaction is opened and then ended at once, so the DDL call below runs with no
        // transaction active.
        TestTransactionUtil txnUtil = StorageTableTestUtil.beginTransaction();

        txnUtil.endTransaction();

        StorageTable storageTable = StorageTable.getInstance(null);

        // The checked DDLException is expected here, while the null-input tests below run inside a
        // transaction and expect DDLRuntimeException instead.
        Assertions.assertThrows(DDLException.class, () -> {
            DDLManager.createStorageTable(storageTable);
        });
    }

    @Test
    public void createTableNullTest () throws Exception {
        // Declared outside try and set to null so the finally block can pass it to rollback; it
        // stays null if beginTransaction throws before assigning it.
        TestTransactionUtil txnUtil = null;

        try {
            txnUtil = StorageTableTestUtil.beginTransaction();

            /* Simulate internal error by inserting 'null' to DDL engine */
            DDLManager.createStorageTable(null);
            // Reached only when no exception was thrown; fail raises an AssertionFailedError,
            // which the DDLRuntimeException catch below does not intercept, so the test fails.
            Assertions.fail("DDLRuntimeException was not thrown for a null StorageTable");
        }
        catch (DDLRuntimeException ddlRuntimeEx) {

            // Both checks must hold: the error code says a null was given, and the message names
            // the missing piece, here the StorageTable itself.
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, ddlRuntimeEx.getErrorCode());

            Assertions.assertTrue(ddlRuntimeEx.getMessage().contains("StorageTable"), ddlRuntimeEx.getMessage());
        }
        finally {
            StorageTableTestUtil.rollback(txnUtil);
        }
    }

    @Test
    public void tableIdentifierNullTest () throws Exception {
        TestTransactionUtil txnUtil = null;

        try {
            txnUtil = StorageTableTestUtil.beginTransaction();

            // The StorageTable exists but its identifier is null, one level deeper than the
            // previous test, so the message must name TableIdentifier instead.
            StorageTable storageTable = StorageTable.getInstance(null);

            /* Simulate internal error by inserting 'null' to DDL engine */
            DDLManager.createStorageTable(storageTable);
            Assertions.fail("DDLRuntimeException was not thrown for a null TableIdentifier");
        }
        catch (DDLRuntimeException ddlRuntimeEx) {

            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, ddlRuntimeEx.getErrorCode());

            Assertions.assertTrue(ddlRuntimeEx.getMessage().contains("TableIdentifier"), ddlRuntimeEx.getMessage());
        }
        finally {
            StorageTableTestUtil.rollback(txnUtil);
        }
    }

    @Test
    public void tableNameNullTest () throws Exception {
        TestTransactionUtil txnUtil = null;

        try {
            txnUtil = StorageTableTestUtil.beginTransaction();

            // The identifier exists but wraps a null name, the third level of the null-input
            // checks; the expected message names StorageTableName.
            TableIdentifier tableIdentifier = TableIdentifier.getCustomTableIdentifier(null);
            StorageTable storageTable =  StorageTable.getInstance(tableIdentifier);

            /* Simulate internal error by inserting 'null' to DDL engine */
            DDLManager.createStorageTable(storageTable);
            Assertions.fail("DDLRuntimeException was not thrown for a null StorageTableName");
        }
        catch (DDLRuntimeException ddlRuntimeEx) {

            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, ddlRuntimeEx.getErrorCode());

            Assertions.assertTrue(ddlRuntimeEx.getMessage().contains("StorageTableName"), ddlRuntimeEx.getMessage());
        }
        finally {
            StorageTableTestUtil.rollback(txnUtil);
        }
    }

    @Test
    public void pkGenerationTest () throws Exception {
        TestTransactionUtil txnUtil = null;
        // Kept outside try so finally can reach it for cleanup; it is still null if
        // beginTransaction throws first.
        TForm tForm = null;

        try {
            txnUtil = StorageTableTestUtil.beginTransaction();

            tForm = new TForm("ddlTestForm");

            // No form fields are added, so the check is limited to the table and its primary key.
            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(tForm.getTableName());

            DDLManager.createStorageTable(employeeTable);

            // The transaction is ended before MetaDataUtil is queried, so the checks read the
            // table definition only after the DDL work is finished.
            txnUtil.endTransaction();

            // The expected primary-key name is the table name followed by _PK, so a table named T
            // must yield a key named T_PK.
            String expectedPkName = CPAUtil.concatenate(tForm.getTableName(), "_PK");

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tForm.getTableName());

            Assertions.assertNotNull(tableDefinition, "Table does not created");

            // Checked before getName so that a missing key fails with its own message rather than
            // a NullPointerException on the next line.
            Assertions.assertNotNull(tableDefinition.getPrimaryKey(), "PrimaryKey is not generated");

            String actualPkName = tableDefinition.getPrimaryKey().getName();

            Assertions.assertEquals(expectedPkName, actualPkName, "Invalid primary key name is generated");
        }
        finally {
            // This cleanup runs whether the test passed or not: it rolls back any open
            // transaction, removes the form's metadata, then drops the physical table.
            StorageTableTestUtil.rollback(txnUtil);

            CleanupUtil.dropFormMeta(tForm);

            CleanupUtil.dropPhysicalTable(tForm);
        }
    }

    @Test
    public void createColumnTest () throws Exception {
        TestTransactionUtil txnUtil = null;
        TForm tForm = null;

        try {
            txnUtil = StorageTableTestUtil.beginTransaction();

            tForm = new TForm("ddlTestForm");

            // The column below takes its name from this field, so the assertion can look the
            // column up by the field's column name.
            TFormFieldEntity singleLIneField = (TFormFieldEntity) tForm.createFormField("Single_line");

            tForm.persist();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(tForm.getTableName());

            SColumn column = StorageTableTestUtil.getCharColumn(singleLIneField.getColumnName());

            employeeTable.addColumn(column);

            DDLManager.createStorageTable(employeeTable);

            txnUtil.endTransaction();

            String expectedColumnName = singleLIneField.getColumnName();

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tForm.getTableName());

            Assertions.assertNotNull(tableDefinition, "Table does not created");

            // Only the column's existence is checked, not its type or size.
            Assertions.assertNotNull(tableDefinition.getColumnDefinitionByName(expectedColumnName), "SColumn was not created : " + expectedColumnName);
        }
        finally {
            StorageTableTestUtil.rollback(txnUtil);

            CleanupUtil.dropFormMeta(tForm);

            CleanupUtil.dropPhysicalTable(tForm);
        }
    }

    @Test
    public void dropTableTest () throws Exception {
        TestTransactionUtil txnUtil = null;
        TForm tForm = null;

        try {
            txnUtil = StorageTableTestUtil.beginTransaction();

            tForm = new TForm("ddlTestForm");

            String tableName = tForm.getTableName();

            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(tableName);

            DDLManager.createStorageTable(employeeTable);

            txnUtil.endTransaction();

            // The table is first confirmed to exist, so the null check after the drop shows the
            // drop removed it rather than that it was never created.
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);

            Assertions.assertNotNull(tableDefinition, "Table was not created");

            // The first transaction was ended, and the first test shows that a DDL call without a
            // transaction raises DDLException, so a new transaction is opened for the drop.
            txnUtil = StorageTableTestUtil.beginTransaction();

            DDLManager.dropStorageTable(TableIdentifier.getCustomTableIdentifier(tableName));

            StorageTableTestUtil.endTransaction(txnUtil);

            tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);

            Assertions.assertNull(tableDefinition, "Table was not dropped");
        }
        finally {
            // No physical-table drop follows, because the test drops the table itself; only the
            // form metadata is removed.
            StorageTableTestUtil.rollback(txnUtil);

            CleanupUtil.dropFormMeta(tForm);
        }
    }

    @Test
    public void createMultipleTablesTest () throws Exception {
        TestTransactionUtil txnUtil = null;
        TForm empForm = null;
        TForm deptForm = null;
        TForm locationForm = null;

        try {
            txnUtil = StorageTableTestUtil.beginTransaction();

            // Three forms get one, two and five fields, and each form is persisted before its
            // fields' column names are used.
            empForm = new TForm("ddlTestEmpForm");

            TFormFieldEntity empIDField = (TFormFieldEntity)empForm.createFormField("EMP_ID");

            empForm.persist();

            deptForm = new TForm("ddlTestDepartment");

            TFormFieldEntity deptIDField = (TFormFieldEntity)deptForm.createFormField("Dept_ID");

            TFormFieldEntity deptNameField = (TFormFieldEntity)deptForm.createFormField("Dept_Name");

            deptForm.persist();

            locationForm = new TForm("ddlTestLocations");

            TFormFieldEntity locIDField = (TFormFieldEntity)locationForm.createFormField("Loc_ID");

            TFormFieldEntity cityField = (TFormFieldEntity)locationForm.createFormField("City");

            TFormFieldEntity stateField = (TFormFieldEntity)locationForm.createFormField("State");

            TFormFieldEntity countryField = (TFormFieldEntity)locationForm.createFormField("Country");

            TFormFieldEntity pincodeField = (TFormFieldEntity)locationForm.createFormField("PinCode");

            locationForm.persist();


            // Each field maps to one column: the ID fields as BIGINT, the name and place fields as
            // CHAR, and PinCode as INTEGER, so every form field has a matching column for
            // verifyTableGeneration to find.
            StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(empForm.getTableName());

            employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIDField.getColumnName(), SColumn.Type.BIGINT));

            DDLManager.createStorageTable(employeeTable);

            StorageTable departmentTable = StorageTableTestUtil.getCustomStorageTable(deptForm.getTableName());

            departmentTable.addColumn(StorageTableTestUtil.getSColumn(deptIDField.getColumnName(), SColumn.Type.BIGINT));
            departmentTable.addColumn(StorageTableTestUtil.getSColumn(deptNameField.getColumnName(), SColumn.Type.CHAR));

            DDLManager.createStorageTable(departmentTable);

            StorageTable locationTable = StorageTableTestUtil.getCustomStorageTable(locationForm.getTableName());

            locationTable.addColumn(StorageTableTestUtil.getSColumn(locIDField.getColumnName(), SColumn.Type.BIGINT));
            locationTable.addColumn(StorageTableTestUtil.getSColumn(cityField.getColumnName(), SColumn.Type.CHAR));
            locationTable.addColumn(StorageTableTestUtil.getSColumn(stateField.getColumnName(), SColumn.Type.CHAR));
            locationTable.addColumn(StorageTableTestUtil.getSColumn(countryField.getColumnName(), SColumn.Type.CHAR));
            locationTable.addColumn(StorageTableTestUtil.getSColumn(pincodeField.getColumnName(), SColumn.Type.INTEGER));

            DDLManager.createStorageTable(locationTable);


            // All three creations share one transaction, which is ended once before any table is
            // verified.
            txnUtil.endTransaction();


            verifyTableGeneration(empForm);

            verifyTableGeneration(deptForm);

            verifyTableGeneration(locationForm);
        }
        finally {
            StorageTableTestUtil.rollback(txnUtil);

            // The varargs cleanup calls take all three forms at once.
            CleanupUtil.dropFormMeta(empForm, deptForm, locationForm);

            CleanupUtil.dropPhysicalTable(empForm, deptForm, locationForm);
        }
    }

    /**
     * Asserts that the form's table exists and that every field returned by getFormFields has a
     * column of the same name; column types are not checked, and a form with no fields only has
     * its table's existence tested. Both callers here end the DDL transaction before calling it.
     */
    private void verifyTableGeneration (TForm tForm) throws Exception {
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tForm.getTableName());

        Assertions.assertNotNull(tableDefinition, "Table was not created : " + tForm.getTableName());

        ColumnDefinition columnDefinition;

        List<TFieldEntity> fieldEntities = tForm.getFormFields();

        for (TFieldEntity formField : fieldEntities) {
            columnDefinition = tableDefinition.getColumnDefinitionByName(formField.getColumnName());

            Assertions.assertNotNull(columnDefinition, "Column was not created : " + formField.getColumnName());
        }
    }

    @Test
    public void createHiddenTableTest () throws Exception {
        TestTransactionUtil txnUtil = null;
        TForm multiSelectHiddenForm = null;

        try {
            txnUtil = StorageTableTestUtil.beginTransaction();

            multiSelectHiddenForm = new TForm("ddlTestForm");

            // These two fields are created with an explicit second argument, while Multi_Select
            // uses the one-argument form seen in the other tests.
            TFormFieldEntity recLinkIdField = (TFormFieldEntity)multiSelectHiddenForm.createFormField("ID", "RECORD_LINK_ID");

            TFormFieldEntity sequenceNumberField = (TFormFieldEntity) multiSelectHiddenForm.createFormField("SEQUENCE_NUMBER", "SEQUENCE_NUMBER");

            TFormFieldEntity multiSelectField = (TFormFieldEntity) multiSelectHiddenForm.createFormField("Multi_Select");

            multiSelectHiddenForm.persist();

            StorageTable multiSelectHiddenTable = StorageTableTestUtil.getCustomStorageTable(multiSelectHiddenForm.getTableName());

            // RECORD_LINK_ID and IS_INITIAL_VALUE use the five-argument getSColumn overload and
            // the other two use the four-argument one, each with an explicit size of 19, 255 or 1.
            multiSelectHiddenTable.addColumn(StorageTableTestUtil.getSColumn(recLinkIdField.getColumnName(), SColumn.Type.BIGINT, 19, false, 1));

            multiSelectHiddenTable.addColumn(StorageTableTestUtil.getSColumn(sequenceNumberField.getColumnName(), SColumn.Type.BIGINT, 19, false));

            multiSelectHiddenTable.addColumn(StorageTableTestUtil.getSColumn(multiSelectField.getColumnName(), SColumn.Type.CHAR, 255, false));

            // IS_INITIAL_VALUE has no form field behind it, so the form-field loop below cannot
            // see it, and it is asserted on its own afterwards.
            multiSelectHiddenTable.addColumn(StorageTableTestUtil.getSColumn("IS_INITIAL_VALUE", SColumn.Type.TINYINT, 1, false, 0));

            // The unique key's name is the multi-select column's name with _UK appended, and the
            // key covers just that one column.
            multiSelectHiddenTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(multiSelectField.getColumnName() + "_UK", multiSelectField.getColumnName()));

            DDLManager.createStorageTable(multiSelectHiddenTable);

            txnUtil.endTransaction();

            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(multiSelectHiddenForm.getTableName());

            Assertions.assertNotNull(tableDefinition, "Table was not created : " + multiSelectHiddenForm.getTableName());

            ColumnDefinition columnDefinition;

            // These are the same checks as in verifyTableGeneration, written inline so that the
            // extra column can be asserted against the same table definition.
            List<TFieldEntity> fieldEntities = multiSelectHiddenForm.getFormFields();

            for (TFieldEntity formField : fieldEntities) {
                columnDefinition = tableDefinition.getColumnDefinitionByName(formField.getColumnName());

                Assertions.assertNotNull(columnDefinition, "Column was not created : " + formField.getColumnName());
            }

            // Looked up by its literal name because no form field supplies it.
            ColumnDefinition isInitialValueColumn = tableDefinition.getColumnDefinitionByName("IS_INITIAL_VALUE");

            Assertions.assertNotNull(isInitialValueColumn, "Column was not created : IS_INITIAL_VALUE");
        }
        finally {
            StorageTableTestUtil.rollback(txnUtil);

            // Need to drop UniqueKey entry before dropping form
            CleanupUtil.dropKeyConstraintMeta(multiSelectHiddenForm);

            CleanupUtil.dropFormMeta(multiSelectHiddenForm);

            CleanupUtil.dropPhysicalTable(multiSelectHiddenForm);
        }
    }

}
