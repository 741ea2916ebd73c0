/*
 * Builds storage-table definitions (columns, indexes, unique keys) for DDL unit tests, and creates
 * real tables behind test forms. The small static factories return configured SColumn, SIndex and
 * SUniqueKey objects. The create methods share one sequence: begin a TestTransactionUtil
 * transaction and set IS_COMMITTABLE, persist a TForm with its fields, build a StorageTable from
 * the form's table name, pass it to DDLManager.createStorageTable, end the transaction, and then
 * assert through MetaDataUtil that the table definition exists. createTableWithMoreColumns returns
 * with a fresh committable transaction still open, so its caller must end it.
 */
package com.zoho.creator.cpaunittest.ddl.util;

import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import java.util.List;

import org.junit.jupiter.api.Assertions;

public class StorageTableTestUtil {

  /**
   * Wraps the name in a custom TableIdentifier and builds an empty StorageTable from it. The
   * create methods below add columns and keys to that table before handing it to
   * DDLManager.createStorageTable.
   */
  public static StorageTable getCustomStorageTable(String tableName) {
    TableIdentifier tableIdentifier = TableIdentifier.getCustomTableIdentifier(tableName);
    return StorageTable.getInstance(tableIdentifier);
  }
  
  /**
   * Uses the same custom identifier as getCustomStorageTable but returns an AlterStorageTable
   * instead, for changing an existing table rather than creating one.
   */
  public static AlterStorageTable getAlterStorageTable(String tableName) {
    TableIdentifier tableIdentifier = TableIdentifier.getCustomTableIdentifier(tableName);
    return new AlterStorageTable(tableIdentifier);
  }
  
  /**
   * Returns a nullable CHAR column with a fixed max length of 255.
   */
  public static SColumn getCharColumn(String columnName) {
    SColumn column = new SColumn(columnName);
    column.setType(SColumn.Type.CHAR);
    column.setMaxLength(255);
    column.setNullable(true);
    return column;
  }
  
  /**
   * Returns a nullable BIGINT column with max length 19. createStorageTable uses this for its
   * Emp_ID column.
   */
  public static SColumn getBigintColumn(String columnName) {
    SColumn column = new SColumn(columnName);
    column.setType(SColumn.Type.BIGINT);
    column.setMaxLength(19);
    column.setNullable(true);
    return column;
  }
  
  /**
   * Sets only the name and type, so max length, nullability and default value keep whatever
   * SColumn starts with. Each overload below adds one more setting on top of this.
   */
  public static SColumn getSColumn(String columnName, SColumn.Type type) {
    SColumn column = new SColumn(columnName);
    column.setType(type);

    return column;
  }
  
  public static SColumn getSColumn(String columnName, SColumn.Type type, int maxLength) {
    SColumn column = new SColumn(columnName);
    column.setType(type);
    column.setMaxLength(maxLength);
    
    return column;
  }

  public static SColumn getSColumn(String columnName, SColumn.Type type, boolean isNullable) {
    SColumn column = new SColumn(columnName);
    column.setType(type);
    column.setNullable(isNullable);
    
    return column;
  }

  public static SColumn getSColumn(String columnName, SColumn.Type type, int maxLength, boolean isNullable) {
    SColumn column = new SColumn(columnName);
    column.setType(type);
    column.setMaxLength(maxLength);
    column.setNullable(isNullable);
    
    return column;
  }
  
  /**
   * defaultValue is passed through as an Object with no check that it fits the given type.
   */
  public static SColumn getSColumn(String columnName, SColumn.Type type, int maxLength, boolean isNullable, Object defaultValue) {
    SColumn column = new SColumn(columnName);
    column.setType(type);
    column.setMaxLength(maxLength);
    column.setNullable(isNullable);
    column.setDefaultValue(defaultValue);
    
    return column;
  }
  
  /**
   * Derives the index name from the column through getKeyName, so column "Emp_ID" gives a
   * one-column index named "Emp_ID_IDX".
   */
  public static SIndex getIndex(String columnName) {
    String indexName = getKeyName(columnName);
    SIndex index = new SIndex(indexName);
    SIndexColumn indexColumn = new SIndexColumn(columnName);
    index.addIndexColumn(indexColumn);
    
    return index;
  }
  
  /**
   * Columns are added in argument order, and that order becomes the composite key order that
   * createStorageTableWithCompositeKey asserts. With no column names, the index is returned with
   * no columns.
   */
  public static SIndex getIndex(String indexName, String ... columnNames) {
    SIndex index = new SIndex(indexName);
    for(String columnName : columnNames) {
      SIndexColumn indexColumn = new SIndexColumn(columnName);
      index.addIndexColumn(indexColumn);
    }
    

    return index;
  }

  /**
   * Pairs columnNames.get(i) with prefixLength.get(i). prefixLength needs at least as many entries
   * as columnNames, or get throws IndexOutOfBoundsException. Any extra prefix lengths are ignored.
   */
  public static SIndex getIndex(String indexName, List<String> columnNames, List<Integer> prefixLength) {
    SIndex index = new SIndex(indexName);
    for(int i = 0; i < columnNames.size(); i++) {
      SIndexColumn indexColumn = new SIndexColumn(columnNames.get(i), prefixLength.get(i));
      index.addIndexColumn(indexColumn);
    }
    

    return index;
  }

  /**
   * Single-column shortcut for the list-based prefix overload above, using a caller-chosen index
   * name.
   */
  public static SIndex getPrefixIndex(String indexName, String columnName, int prefixLength) {
    SIndex index = new SIndex(indexName);
    SIndexColumn indexColumn = new SIndexColumn(columnName, prefixLength);
    index.addIndexColumn(indexColumn);


    return index;
  }

  /**
   * Single-column unique key. The two overloads below keep the column order in which the names are
   * given.
   */
  public static SUniqueKey getUniqueKey(String uniqueKeyName, String columnName) {
    SUniqueKey uniqueKey = new SUniqueKey(uniqueKeyName);
    uniqueKey.addColumnName(columnName);
    
    return uniqueKey;
  }

  public static SUniqueKey getUniqueKey(String uniqueKeyName, List<String> columnNames) {
    SUniqueKey uniqueKey = new SUniqueKey(uniqueKeyName);
    for (String columnName : columnNames) {
      uniqueKey.addColumnName(columnName);
    }
    
    return uniqueKey;
  }
  
  public static SUniqueKey getUniqueKey(String uniqueKeyName, String ... columnNames) {
    SUniqueKey uniqueKey = new SUniqueKey(uniqueKeyName);
    for (String columnName : columnNames) {
      uniqueKey.addColumnName(columnName);
    }
    
    return uniqueKey;
  }
  
  /**
   * Appends "_IDX" through CPAUtil.concatenate; for example, "Number1" becomes "Number1_IDX".
   */
  public static String getKeyName(String keyPrefix) {
    return CPAUtil.concatenate(new String[]{keyPrefix, "_IDX"});
  }

  /**
   * Creates form "ddlEmployee" with an Emp_ID field and an ID field. Only Emp_ID becomes a storage
   * column, as a nullable BIGINT with no keys. The assertion fails the test if no table definition
   * is found afterwards.
   */
  public static TForm createStorageTable() throws Exception {
    TestTransactionUtil transactionUtil = new TestTransactionUtil();
    transactionUtil.beginTransaction();
    TestTransactionUtil.IS_COMMITTABLE.set(true);
      TForm form = new TForm("ddlEmployee");
      TFormFieldEntity empIdField = form.createFormField("Emp_ID");
      // The ID field is created with "RECORD_LINK_ID" as a second argument. All fields are added
      // before persist, and the storage table is built only after persist, from the form's table
      // name and the fields' column names.
      form.createFormField("ID", "RECORD_LINK_ID");
      form.persist();

      StorageTable employeeTable = getCustomStorageTable(form.getTableName());
      SColumn column = getBigintColumn(empIdField.getColumnName());
      employeeTable.addColumn(column);
      DDLManager.createStorageTable(employeeTable);
    transactionUtil.endTransaction();

    // Runs after endTransaction, so the lookup happens outside the transaction that created the
    // table.
    TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
    Assertions.assertTrue(tableDefinition != null, "Table was not created : " + form.getTableName());

    return form;

  }
  
  /**
   * A null indexName or uniqueKeyName skips that key. Two non-null names put both an index and a
   * unique key on the same Emp_ID column. Unlike createStorageTable, the BIGINT column here comes
   * from getSColumn, so no max length or nullability is set.
   */
  public static TForm createStorageTableWithKeys(String indexName, String uniqueKeyName) throws Exception {
    TestTransactionUtil transactionUtil = new TestTransactionUtil();
    transactionUtil.beginTransaction();
    TestTransactionUtil.IS_COMMITTABLE.set(true);
      TForm form = new TForm("ddlEmployee");
      TFormFieldEntity empIdField = form.createFormField("Emp_ID");
      form.createFormField("ID", "RECORD_LINK_ID");
      form.persist();
      
      
      StorageTable employeeTable = getCustomStorageTable(form.getTableName());
      employeeTable.addColumn(getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
      if(indexName != null) {
        SIndex index = getIndex(indexName,empIdField.getColumnName());
        employeeTable.addIndex(index);
      }
      if(uniqueKeyName != null) {
        SUniqueKey uniqueKey = getUniqueKey(uniqueKeyName,empIdField.getColumnName());
        employeeTable.addUniqueKey(uniqueKey);
      }
      DDLManager.createStorageTable(employeeTable);
      
    transactionUtil.endTransaction();
    
    TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
    Assertions.assertTrue(tableDefinition != null, "Table was not created : " + form.getTableName());
    
    return form;
    
  }

  /**
   * Adds four columns (Emp_ID BIGINT, Phone INTEGER, Salary DOUBLE, ManagerId BIGINT). hasIndex
   * takes precedence over hasUnique, so both true gives only indexes. keyNames is checked only
   * when a flag is set. It needs at least four entries, matched by position to those columns, and
   * extra entries are ignored.
   */
  public static TForm createTableWithMoreColumns(boolean hasIndex, boolean hasUnique, String[] keyNames) throws Exception {
    TestTransactionUtil transactionUtil = new TestTransactionUtil();
    transactionUtil.beginTransaction();
    
      TestTransactionUtil.IS_COMMITTABLE.set(true);
      TForm form = new TForm("ddlEmployee");
      TFormFieldEntity empIdField = form.createFormField("Emp_ID");
      TFormFieldEntity phNoField = form.createFormField("Phone");
      TFormFieldEntity salaryField = form.createFormField("Salary");
      TFormFieldEntity managerIdField = form.createFormField("ManagerId");
      form.createFormField("ID", "RECORD_LINK_ID");
      
      
      form.persist();
      
      StorageTable employeeTable = getCustomStorageTable(form.getTableName());
      employeeTable.addColumn(getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
      employeeTable.addColumn(getSColumn(phNoField.getColumnName(), SColumn.Type.INTEGER));
      employeeTable.addColumn(getSColumn(salaryField.getColumnName(), SColumn.Type.DOUBLE));
      employeeTable.addColumn(getSColumn(managerIdField.getColumnName(), SColumn.Type.BIGINT));
      if(hasIndex) {
        // For example, hasIndex true with three key names throws here, before
        // DDLManager.createStorageTable is called.
        if(keyNames == null || keyNames.length < 4) {
          throw new RuntimeException("Invalid constraint names length");
        }
        employeeTable.addIndex(getIndex(keyNames[0],empIdField.getColumnName()));
        employeeTable.addIndex(getIndex(keyNames[1],phNoField.getColumnName()));
        employeeTable.addIndex(getIndex(keyNames[2],salaryField.getColumnName()));
        employeeTable.addIndex(getIndex(keyNames[3],managerIdField.getColumnName()));
      }
      else if(hasUnique) {
        if(keyNames == null || keyNames.length < 4) {
          throw new RuntimeException("Invalid constraint names length");
        }
        employeeTable.addUniqueKey(getUniqueKey(keyNames[0],empIdField.getColumnName()));
        employeeTable.addUniqueKey(getUniqueKey(keyNames[1],phNoField.getColumnName()));
        employeeTable.addUniqueKey(getUniqueKey(keyNames[2],salaryField.getColumnName()));
        employeeTable.addUniqueKey(getUniqueKey(keyNames[3],managerIdField.getColumnName()));
      }
      DDLManager.createStorageTable(employeeTable);
      
    transactionUtil.endTransaction();
    
    TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
    Assertions.assertTrue(tableDefinition != null, "Table was not created : " + form.getTableName());
    
    // Starts a second transaction and marks it committable after the table check, then returns
    // without ending it. Further work by the caller runs inside this transaction, and the caller
    // has to close it.
    transactionUtil = new TestTransactionUtil();
    transactionUtil.beginTransaction();
    TestTransactionUtil.IS_COMMITTABLE.set(true);
    return form;
    
  }

  /**
   * Builds a two-column key over Number1 then Number2. indexName takes precedence over
   * uniqueKeyName, and both null creates the table with no key. After the table exists, the method
   * checks that the key-constraint meta recorded the key and that the table's key keeps the column
   * order.
   */
  public static TForm createStorageTableWithCompositeKey(String indexName, String uniqueKeyName) throws Exception {
    TestTransactionUtil transactionUtil = new TestTransactionUtil();
    transactionUtil.beginTransaction();
    TestTransactionUtil.IS_COMMITTABLE.set(true);
      TForm form = null;
      form = new TForm("ddlEmployee");
      form.createFormField("ID", "RECORD_LINK_ID");
      TFormFieldEntity numberField1 = form.createFormField("Number1");
      TFormFieldEntity numberField2 = form.createFormField("Number2");
      form.persist();
      
      StorageTable employeeTable = getCustomStorageTable(form.getTableName());
      employeeTable.addColumn(getSColumn(numberField1.getColumnName(), SColumn.Type.BIGINT));
      employeeTable.addColumn(getSColumn(numberField2.getColumnName(), SColumn.Type.BIGINT));
      String keyName = null;
      if(indexName != null) {
        SIndex index = getIndex(indexName,numberField1.getColumnName(), numberField2.getColumnName());
        employeeTable.addIndex(index);
        keyName = indexName;
      }
      else if(uniqueKeyName != null){
        SUniqueKey uniqueKey = getUniqueKey(uniqueKeyName,numberField1.getColumnName(), numberField2.getColumnName());
        employeeTable.addUniqueKey(uniqueKey);
        keyName = uniqueKeyName;
      }
      DDLManager.createStorageTable(employeeTable);
      
    transactionUtil.endTransaction();
    
    TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
    Assertions.assertTrue(tableDefinition != null, "Table does not created : " + form.getTableName());
    // The key meta is read by form id after the transaction ends. Lookup by the caller's key name
    // returns a KCKeyMeta whose getTableKeyName is then used to find the key on the table
    // definition.
    KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
    
    if(indexName != null) {
      KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexName);
      Assertions.assertTrue(keyMeta != null, "Index meta was not added in CPA KC meta :" + indexName);
      
      IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(keyMeta.getTableKeyName());
      Assertions.assertTrue(indexDefinition != null, "Index was not created for the tableKeyName : " + keyMeta.getTableKeyName());
      
      List<String> columnNames = indexDefinition.getColumns();
      // Checks only positions 0 and 1: Number1 must come first and Number2 second. If the index
      // holds fewer than two columns, get throws IndexOutOfBoundsException before the assertion
      // can report.
      Assertions.assertTrue(numberField1.getColumnName().equals(columnNames.get(0)) && numberField2.getColumnName().equals(columnNames.get(1)), "Composite Index column order is mismatch");
    }
    else if(uniqueKeyName != null) {
      KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(uniqueKeyName);
      Assertions.assertTrue(keyMeta != null, "UniqueKey meta was not added in CPA KC meta :" + uniqueKeyName);
      
      // The same two-step lookup as the index branch: by caller name in the key-constraint meta,
      // then by table key name in the table definition.
      UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(keyMeta.getTableKeyName());
      Assertions.assertTrue(uniqueKeyDefinition != null, "UniqueKey was not created for the tableKeyName : " + keyMeta.getTableKeyName());
      
      List<String> columnNames = uniqueKeyDefinition.getColumns();
      Assertions.assertTrue(numberField1.getColumnName().equals(columnNames.get(0)) && numberField2.getColumnName().equals(columnNames.get(1)), "Composite UniqueKey column order is mismatch");
    }
    
    return form;
    
  }

}
