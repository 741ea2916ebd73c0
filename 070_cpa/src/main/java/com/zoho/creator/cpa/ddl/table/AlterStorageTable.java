/*
 * Collects a batch of column, index and unique-key changes for one table, grouped into one list
 * per operation type. Each public mutator validates its argument as non-null, rejects a name
 * already touched in this batch, records that name and then appends an AlterTableOperation to the
 * list for its type. Column names and key names are tracked in separate maps, so a column and an
 * index may share a name. Readers pull each type's list through getAlterOperations.
 */
package com.zoho.creator.cpa.ddl.table;

import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException.InternalErrorCode;
import com.zoho.creator.cpa.ddl.table.AlterTableOperation.OperationType;
import com.zoho.creator.cpa.ddl.validator.common.SColumnValidator;
import com.zoho.creator.cpa.ddl.validator.common.SIndexValidator;
import com.zoho.creator.cpa.ddl.validator.common.SUniqueKeyValidator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlterStorageTable {
  private TableIdentifier tableIdentifier;
  private Map<OperationType, List<AlterTableOperation>> alterOperations;
  /**
   * Column name to the single operation recorded for it in this batch; holding a key means that
   * column can take no further change.
   */
  private Map<String, OperationType> columnVsOperationMap;
  /**
   * Shared by indexes and unique keys, so an index and a unique key with the same name conflict
   * with each other.
   */
  private Map<String, OperationType> keyVsOperationMap;

  public AlterStorageTable(TableIdentifier tableIdentifier) {
    this.tableIdentifier = tableIdentifier;
    alterOperations = new LinkedHashMap<>();
    columnVsOperationMap = new LinkedHashMap<>();
    keyVsOperationMap = new LinkedHashMap<>();
    // Pre-creates an empty list for every type so that get(type) never returns null, and the
    // LinkedHashMap keeps the enum declaration order, starting ADD_COLUMN, MODIFY_COLUMN,
    // DROP_COLUMN.
    for (OperationType operationType : OperationType.values()) {
      alterOperations.put(operationType, new ArrayList<>());
    }
  }

  /**
   * Add a new SColumn to the existing Storage Table.
   */
  public void addColumn(SColumn column) {
    SColumnValidator.checkNotNull(column);
    // Checking before the put means a rejected call changes nothing; for example addColumn("A")
    // followed by dropColumn("A") throws CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN and leaves only
    // the add recorded.
    checkConflictOperationOnColumn(column.getName());
    columnVsOperationMap.put(column.getName(), OperationType.ADD_COLUMN);
    addAlterTableOperation(OperationType.ADD_COLUMN, column);
  }

  /**
   * Modify the definition of the existing SColumn
   */
  public void modifyColumn(SColumn column) {
    SColumnValidator.checkNotNull(column);
    checkConflictOperationOnColumn(column.getName());
    columnVsOperationMap.put(column.getName(), OperationType.MODIFY_COLUMN);
    addAlterTableOperation(OperationType.MODIFY_COLUMN, column);
  }

  /**
   * remove the existing column from the table.
   */
  public void dropColumn(String columnName) {
    SColumnValidator.checkNotNull(columnName);
    checkConflictOperationOnColumn(columnName);
    columnVsOperationMap.put(columnName, OperationType.DROP_COLUMN);
    // Drops carry only the name String as their payload, not an SColumn.
    addAlterTableOperation(OperationType.DROP_COLUMN, columnName);
  }

  /**
   * Add new index to the existing Storage Table
   */
  public void addIndex(SIndex index) {
    SIndexValidator.checkNotNull(index);
    // After addIndex("K"), a call to addUniqueKey("K") or dropIndex("K") throws, because both
    // kinds of key share keyVsOperationMap.
    checkOperationConflictOnKey(index.getName());
    keyVsOperationMap.put(index.getName(), OperationType.ADD_INDEX);
    addAlterTableOperation(OperationType.ADD_INDEX, index);
  }

  /**
   * drop/remove the existing Index from the Storage table.
   */
  public void dropIndex(String indexName) {
    SIndexValidator.checkNotNull(indexName);
    checkOperationConflictOnKey(indexName);
    keyVsOperationMap.put(indexName, OperationType.DROP_INDEX);
    addAlterTableOperation(OperationType.DROP_INDEX, indexName);
  }

  /**
   * Add new unique key to the existing storage table
   */
  public void addUniqueKey(SUniqueKey uniqueKey) {
    SUniqueKeyValidator.checkNotNull(uniqueKey);
    checkOperationConflictOnKey(uniqueKey.getName());
    keyVsOperationMap.put(uniqueKey.getName(), OperationType.ADD_UNIQUE_KEY);
    addAlterTableOperation(OperationType.ADD_UNIQUE_KEY, uniqueKey);
  }

  /**
   * Drop/Remove the existing Unique Key from the storage table
   */
  public void dropUniqueKey(String uniqueKeyName) {
    SUniqueKeyValidator.checkNotNull(uniqueKeyName);
    checkOperationConflictOnKey(uniqueKeyName);
    keyVsOperationMap.put(uniqueKeyName, OperationType.DROP_UNIQUE_KEY);
    addAlterTableOperation(OperationType.DROP_UNIQUE_KEY, uniqueKeyName);
  }

  /**
   * Callers must run the conflict check and the map update first, since this method only appends.
   */
  private void addAlterTableOperation(OperationType operationType, Object alterObject) {
    AlterTableOperation alterTableOperation = new AlterTableOperation(operationType, alterObject);
    alterOperations.get(operationType).add(alterTableOperation);
  }

  public TableIdentifier getTableIdentifier() {
    return tableIdentifier;
  }

  /**
   * Returns the stored list itself, so a type with no operations gives an empty iterable rather
   * than null.
   */
  public Iterable<AlterTableOperation> getAlterOperations(OperationType operationType) {
    return alterOperations.get(operationType);
  }

  private void checkConflictOperationOnColumn(String columnName) {
    if (columnVsOperationMap.containsKey(columnName)) {
      throw new StorageTableRuntimeException(InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, columnName);
    }
  }

  private void checkOperationConflictOnKey(String keyName) {
    if (keyVsOperationMap.containsKey(keyName)) {
      throw new StorageTableRuntimeException(InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, keyName);
    }
  }

  @Override
  public String toString() {
    // Prints only the per-type lists, in enum order, including the empty ones, and not their type
    // keys.
    return "AlterStorageTable{" + "tableIdentifier=" + tableIdentifier + ", alterOperations=" + alterOperations.values()
        + '}';
  }
}
