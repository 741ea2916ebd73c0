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

/**
 * The null and bad-identifier tests inspect what is thrown. A run that throws nothing fails.
 */
public class DropTableTest {

  @Test
  public void validDropTableTest() throws Exception {
    TestTransactionUtil transactionUtil = null;
    TForm form = null;
    try {

      // Begin the transaction
      transactionUtil = StorageTableTestUtil.beginTransaction();

      // Create the Tform and persist
      form = new TForm("ddlTestForm");
      TFormFieldEntity formField = form.createFormField("ID", "RECORD_LINK_ID");
      form.createFormField("valid_drop_table_test");
      form.persist();

      // Create storage table of that form
      StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());

      /* Add the record link ID column */
      employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(formField.getColumnName()));

      // Create that table in database
      DDLManager.createStorageTable(employeeTable);
      // Commits the create so the table metadata can be looked up outside the transaction.
      transactionUtil.endTransaction();

      // Check whether table is created or not
      TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
      Assertions.assertNotNull(tableDefinition, "Table does not created : "+form.getTableName());

      // Create another transaction for dropping table and meta cleanup
      transactionUtil = new TestTransactionUtil();
      transactionUtil.beginTransaction();
      TestTransactionUtil.IS_COMMITTABLE.set(true);

      // Drop the meta for form
      CleanupUtil.dropFormMeta(form);

      TableIdentifier identifier = TableIdentifier.getCustomTableIdentifier(form.getTableName());

      // Drop table
      DDLManager.dropStorageTable(identifier);
      transactionUtil.endTransaction();

      // If table meta still exists the assertion fails
      tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
      Assertions.assertNull(tableDefinition, "Table does not dropped : "+form.getTableName());
    } finally {
      // Runs even when an assertion fails, so the physical table does not outlive the test. form
      // is still null here if the TForm constructor threw.
      StorageTableTestUtil.rollback(transactionUtil);
      CleanupUtil.dropPhysicalTable(form);
    }
  }

  // Check null condition for table identfier
  @Test
  public void nullTableIdentifierTest() throws Exception {
    TestTransactionUtil transactionUtil = null;
    try {
      transactionUtil = StorageTableTestUtil.beginTransaction();
      DDLManager.dropStorageTable(null);
      Assertions.fail("Null table identifier is not rejected");
    } catch (DDLRuntimeException e) {
      // Reached only for DDLRuntimeException. Any other exception propagates and fails the test.
      Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
    } finally {
      StorageTableTestUtil.rollback(transactionUtil);
    }
  }

  // Check null condition for custom table name
  @Test
  public void nullTableNameTest() throws Exception {
    TestTransactionUtil transactionUtil = null;
    try {
      transactionUtil = StorageTableTestUtil.beginTransaction();
      DDLManager.dropStorageTable(TableIdentifier.getCustomTableIdentifier(null));
      Assertions.fail("Null table name is not rejected");
    } catch (DDLRuntimeException e) {
      Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
    } finally {
      StorageTableTestUtil.rollback(transactionUtil);
    }
  }

  // Trying to drop the table which is not available in db
  @Test
  public void dropTableWhichDoesNotExitTest() throws Exception {
    TestTransactionUtil transactionUtil = null;
    try {
      transactionUtil = StorageTableTestUtil.beginTransaction();
      // A name expected to match no table in the database.
      DDLManager.dropStorageTable(TableIdentifier.getCustomTableIdentifier("t_12341"));

      // Ending the transaction
      transactionUtil.endTransaction();
      Assertions.fail("Table which does not exist is dropped without error");
    } catch (Exception e) {

      // A rollback on ending the transaction is expected; any other exception fails the test
      if(!(e instanceof RollbackException)) {
        StorageTableTestUtil.rollback(transactionUtil);
        throw e;
      }
    }
  }

  // Trying to drop custom table identifier for zc module
  @Test
  public void dropZcModuleTest() throws Exception {
    TestTransactionUtil transactionUtil = null;
    try {
      // A zc module name, passed as a custom table name.
      String zcModuleName = "Blueprint";
      transactionUtil = StorageTableTestUtil.beginTransaction();
      DDLManager.dropStorageTable(TableIdentifier.getCustomTableIdentifier(zcModuleName));

      // Ending the transaction
      transactionUtil.endTransaction();
      Assertions.fail("Module name as custom table identifier is not rejected");
    } catch (Exception e) {

      // As above, only a RollbackException is tolerated. Anything else is rethrown.
      if(!(e instanceof RollbackException)) {
        StorageTableTestUtil.rollback(transactionUtil);
        throw e;
      }
    }
  }

  // Trying to drop standard identifier
  @Test
  public void dropStandardTableIdentifierTest() throws Exception {
    TestTransactionUtil transactionUtil = null;
    try {
      String zcModuleName = "Blueprint";
      transactionUtil = StorageTableTestUtil.beginTransaction();
      // The same module name, this time through a standard identifier.
      DDLManager.dropStorageTable(TableIdentifier.getStandardTableIdentifier(zcModuleName));

      // Ending the transaction
      transactionUtil.endTransaction();
      Assertions.fail("Standard table identifier is not rejected");
    } catch (Exception e) {
      if(!(e instanceof RollbackException)) {
        StorageTableTestUtil.rollback(transactionUtil);
        throw e;
      }
    }
  }

  // Drop table without execution
  @Test
  public void dropTableWithoutExecution() throws Exception {
    TestTransactionUtil transactionUtil = null;
    TForm form = null;
    try {
      // Creating the table to delete it
      transactionUtil = StorageTableTestUtil.beginTransaction();
      // The form is never persisted and the table gets no columns. Only the table name is used.
      form = new TForm("ddlTestForm");

      String tableName = form.getTableName();
      StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(tableName);
      DDLManager.createStorageTable(employeeTable);
      transactionUtil.endTransaction();

      TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
      Assertions.assertNotNull(tableDefinition, "Table was not created");

      // Dropping table but not executing it
      transactionUtil = StorageTableTestUtil.beginTransaction();
      // Execution is turned off before the drop is requested, so committing below leaves the table
      // in place.
      DDLManager.setExecutable(false);
      DDLManager.dropStorageTable(TableIdentifier.getCustomTableIdentifier(tableName));
      StorageTableTestUtil.endTransaction(transactionUtil);

      // Checking whether table is dropped or not. It should not be dropped since we called setExecutable(false)
      tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
      Assertions.assertNotNull(tableDefinition, "Table was dropped");
    } finally {
      StorageTableTestUtil.rollback(transactionUtil);
      // Meta is dropped before the physical table. Both calls run even if an assertion failed.
      CleanupUtil.dropFormMeta(form);
      CleanupUtil.dropPhysicalTable(form);
    }
  }

}
