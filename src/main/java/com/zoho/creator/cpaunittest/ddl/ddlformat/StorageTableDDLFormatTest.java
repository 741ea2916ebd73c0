/*
 * Builds a six-field test form inside a transaction, then defines an in-memory StorageTable whose
 * columns take their names from those fields and adds two unique keys and one index to it. The
 * table is then turned into JSON with JsonUtil and read back into a StorageTableImpl. Nothing in
 * the test asserts anything, so it fails only if one of these steps throws. The finally block
 * rolls back the transaction, which discards the persisted form.
 */
package com.zoho.creator.cpaunittest.ddl.ddlformat;

import com.zoho.creator.cpa.ddl.impl.StorageTableImpl;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.JsonUtil;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

public class StorageTableDDLFormatTest {
  public static final Logger LOGGER = Logger.getLogger(StorageTableDDLFormatTest.class.getName());

  // Creates the StorageTable
  @Test
  public void createStorageTableTest() throws Exception {
    // Starts as null so the finally block still has a value to pass to rollback if
    // beginTransaction itself throws.
    TestTransactionUtil transactionUtil = null;
    try {
      // Begin the transaction
      transactionUtil = StorageTableTestUtil.beginTransaction();

      // Create the tform and  persist
      TForm form = new TForm("ddlTestForm");
      // Each SColumn below is named from one of these field entities, so the table's columns match
      // the form's columns.
      TFormFieldEntity empIdField = form.createFormField("Emp_ID");
      TFormFieldEntity empNameField = form.createFormField("Emp_Name");
      TFormFieldEntity phNoField = form.createFormField("Phone");
      TFormFieldEntity salaryField = form.createFormField("Salary");
      TFormFieldEntity autoNumField = form.createFormField("AutoNumber");

      // RECORD_LINK_ID Field
      TFormFieldEntity recordLinkIdField = form.createFormField("ID", "RECORD_LINK_ID");

      form.persist();

      // table identifier for creating StorageTable
      TableIdentifier tableIdentifier = TableIdentifier.getCustomTableIdentifier("ddlTestForm");

      // Creating StorageTable using tableIdentifier
      StorageTable storageTable = StorageTable.getInstance(tableIdentifier);

      // Adding ID column
      SColumn recordLinkId = StorageTableTestUtil.getSColumn(recordLinkIdField.getColumnName(), SColumn.Type.BIGINT, 19, false);
      // The boolean argument is false here and true only for the name and salary columns below.
      storageTable.addColumn(recordLinkId);

      // Adding Emp_ID column
      SColumn idColumn = StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT, 19, false);
      storageTable.addColumn(idColumn);

      // Adding Emp_Name Column
      SColumn nameColumn = StorageTableTestUtil.getSColumn(empNameField.getColumnName(), SColumn.Type.CHAR, 200, true);
      storageTable.addColumn(nameColumn);

      // Adding phone column
      SColumn phColumn = StorageTableTestUtil.getSColumn(phNoField.getColumnName(), SColumn.Type.BIGINT, 10, false);
      storageTable.addColumn(phColumn);

      // Adding salary column
      SColumn salaryColumn = StorageTableTestUtil.getSColumn(salaryField.getColumnName(), SColumn.Type.INTEGER, 10, true);
      storageTable.addColumn(salaryColumn);

      // Adding auto number column
      SColumn autoNumColumn = StorageTableTestUtil.getSColumn(autoNumField.getColumnName(), SColumn.Type.INTEGER, 10, false);
      // Sets the auto-number value on the column before it is added, so the table receives the
      // column already configured.
      autoNumColumn.setAutoNumber(10L);
      storageTable.addColumn(autoNumColumn);

      // Adding unique key on ID column
      SUniqueKey ukOnIDColumn = StorageTableTestUtil.getUniqueKey("UK_ID_COLUMN", idColumn.getName());
      // The key takes its column name from the SColumn just added, so the constraint names a
      // column the table already holds.
      storageTable.addUniqueKey(ukOnIDColumn);

      // Adding index on Phone number column
      SIndex indexOnPhNumColumn = StorageTableTestUtil.getIndex("IDX_PHONE", phColumn.getName());
      storageTable.addIndex(indexOnPhNumColumn);

      // Adding unique key on Auto number column
      SUniqueKey ukOnAUtoNumColumn = StorageTableTestUtil.getUniqueKey("UK_AUTO_NUM", autoNumColumn.getName());
      storageTable.addUniqueKey(ukOnAUtoNumColumn);

      // Serialize the table to JSON and read it back
      StorageTableImpl storageTableImpl = (StorageTableImpl) storageTable;
      String json = JsonUtil.toJSON(storageTableImpl);


      // Reading the JSON back checks only that deserialization succeeds; the copy is not compared
      // with the original.
      StorageTable table = (StorageTable) JsonUtil.fromJSON(json, StorageTableImpl.class);
    } finally {
      StorageTableTestUtil.rollback(transactionUtil);
    }
  }
}
