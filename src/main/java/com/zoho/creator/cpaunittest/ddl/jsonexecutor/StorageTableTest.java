/*
 * Checks that DDL written to the query log can be replayed later to create or drop a storage
 * table. Each test performs the DDL, switches execution off, and registers a post-process hook
 * before ending the transaction. The hook's callback stores the transaction id in a shared field.
 * The test then fetches the logged queries for that id, replays the first one through
 * DDLJsonExecutorUtil and checks the table definition in MetaDataUtil. The finally blocks remove
 * key constraint metadata, form metadata and the physical table in that order.
 */
package com.zoho.creator.cpaunittest.ddl.jsonexecutor;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cassandra.ddl.DDLLogAPIImpl;
import com.zoho.creator.cframework.zlquery.Util;
import com.zoho.creator.cpa.ddl.cassandra.DDLQueryLog;
import com.zoho.creator.cpa.ddl.cassandra.DDLQueryType;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.manager.DDLJsonExecutorUtil;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.manager.DDLPostProcess;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class StorageTableTest {
  /**
   * Written only by the post-process callbacks, so it stays null until a transaction end has run
   * the hook; the log fetch depends on it.
   */
  private UUID transactionId = null;
  /**
   * The success and failure callbacks both record the id, so a replay target exists whichever way
   * the DDL ended.
   */
  DDLPostProcess ddlPostProcess = new DDLPostProcess() {
    public void onSuccess(UUID txnid) throws DDLException {
      StorageTableTest.this.transactionId = txnid;
    }

    public void onFailure(UUID txnid) {
      StorageTableTest.this.transactionId = txnid;
    }
  };

  @Test
  public void createTable() throws Exception {
    TestTransactionUtil transactionUtil = null;
    TForm form = null;
    try {
      transactionUtil = StorageTableTestUtil.beginTransaction();

      // Creating Form
      form = new TForm("ddlTestForm");
      TFormFieldEntity empIdField = form.createFormField("EMP_ID");
      form.persist();

      StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
      SColumn column = StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT, 19, false, null);
      employeeTable.addColumn(column);
      DDLManager.createStorageTable(employeeTable);
      // Execution is switched off after the create call but before the transaction ends, so the
      // test expects the table to appear only through the replay below.
      DDLManager.setExecutable(false);
      DDLManager.addDDLPostProcess(ddlPostProcess);

      // The test depends on this call having run the registered hook, since transactionId is read
      // right after it.
      StorageTableTestUtil.endTransaction(transactionUtil);

      // Getting DDLQuery log
      List<DDLQueryLog> ddlQueryLogs = DDLLogAPIImpl.getInstance().fetchDDLQueryLogs(Util.getCreatorSpaceID(), transactionId);

      // Executing the logged query
      JSONObject ddlQueryJson = new JSONObject(ddlQueryLogs.get(0).getQueryString());
      // get(0) assumes at least one log entry for the transaction; an empty list would throw
      // IndexOutOfBoundsException.
      DDLJsonExecutorUtil.execute(ddlQueryJson, DDLQueryType.CREATE_STORAGE_TABLE);

      TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
      Assertions.assertNotNull(tableDefinition, "Table should be created");
    } finally {
      // Cleanup runs even when the test fails, so a half-created table or its metadata does not
      // leak into later tests.
      CleanupUtil.dropKeyConstraintMeta(form);
      CleanupUtil.dropFormMeta(form);
      CleanupUtil.dropPhysicalTable(form);
    }
  }

  @Test
  public void dropTable() throws Exception {
    TestTransactionUtil transactionUtil = null;
    TForm form = null;
    try {
      transactionUtil = StorageTableTestUtil.beginTransaction();

      // Creating Form
      form = new TForm("ddlTestForm");
      TFormFieldEntity empIdField = form.createFormField("EMP_ID");
      form.persist();

      StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
      SColumn column = StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT, 19, false, null);
      employeeTable.addColumn(column);
      DDLManager.createStorageTable(employeeTable);

      // This transaction ends with execution still on, so the table exists before the drop that
      // follows.
      StorageTableTestUtil.endTransaction(transactionUtil);

      // Begin the transaction for dropping the table
      transactionUtil = StorageTableTestUtil.beginTransaction();
      TableIdentifier dropTableIdentifier = TableIdentifier.getCustomTableIdentifier(form.getTableName());
      DDLManager.dropStorageTable(dropTableIdentifier);
      // As in createTable, the drop is issued first and execution is disabled afterwards, so the
      // table should be removed only by the replayed query.
      DDLManager.setExecutable(false);
      DDLManager.addDDLPostProcess(ddlPostProcess);

      StorageTableTestUtil.endTransaction(transactionUtil);

      // Getting DDLQuery log
      List<DDLQueryLog> ddlQueryLogs = DDLLogAPIImpl.getInstance().fetchDDLQueryLogs(Util.getCreatorSpaceID(), transactionId);

      // Executing the logged query
      JSONObject ddlQueryJson = new JSONObject(ddlQueryLogs.get(0).getQueryString());
      DDLJsonExecutorUtil.execute(ddlQueryJson, DDLQueryType.DROP_STORAGE_TABLE);

      TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
      // A null definition after the replay shows the logged drop query removed the table.
      Assertions.assertNull(tableDefinition, "Table should be deleted");
    } finally {
      CleanupUtil.dropKeyConstraintMeta(form);
      CleanupUtil.dropFormMeta(form);
      CleanupUtil.dropPhysicalTable(form);
    }
  }
}
