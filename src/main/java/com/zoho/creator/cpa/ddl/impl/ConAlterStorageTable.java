/*
 * Merges several alter requests on one table into three AlterStorageTable buckets: dropped indexes
 * and unique keys, dropped columns, and every add or modify. Each consolidate call copies a
 * request's operations into the buckets by type and throws StorageTableException when a column or
 * key name was already touched earlier. Callers build one instance per table, call consolidate
 * once per request, then read the buckets through the getters.
 */
package com.zoho.creator.cpa.ddl.impl;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.AlterTableOperation;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

import java.util.List;

public class ConAlterStorageTable {
  
  private final AlterStorageTable dropConstraintAlterTable;
  private final AlterStorageTable dropColumnAlterTable;
  private final AlterStorageTable otherOperationsAlterTable;
  private final TableIdentifier tableIdentifier;
  
  /**
   * All three buckets carry this instance's identifier, the same one consolidate checks on each
   * incoming request.
   */
  public ConAlterStorageTable(TableIdentifier tableIdentifier) {
    this.tableIdentifier = tableIdentifier;
    dropColumnAlterTable = new AlterStorageTable(tableIdentifier);
    dropConstraintAlterTable = new AlterStorageTable(tableIdentifier);
    otherOperationsAlterTable = new AlterStorageTable(tableIdentifier);
  }
  
  /**
   * Types run in a fixed order (add, modify and drop columns, then add and drop indexes, then add
   * and drop unique keys), so later types see earlier ones from the same request. For example,
   * adding and dropping index i1 in one request fails at the drop, because the add is already in
   * the bucket. A failure leaves operations merged before it in place.
   */
  public void consolidate(AlterStorageTable alterStorageTable) throws DDLException {
    // A request for another table is rejected with a message-less RuntimeException before anything
    // is merged.
    if(!(tableIdentifier.equals(alterStorageTable.getTableIdentifier()))) {
      throw new RuntimeException();
    }
    Iterable<AlterTableOperation> alterOperations = alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_COLUMN);
    for(AlterTableOperation alterOperation : alterOperations) {
      SColumn column = (SColumn) alterOperation.getAlterData();
      // Only earlier adds and modifies count here; a name already in the drop-column bucket is
      // accepted, so a drop in one request and an add in a later one both stay.
      if(otherOperationsAlterTable.hasAddColumn(column.getName()) || otherOperationsAlterTable.hasModifyColumn(column.getName())) {
        throw new StorageTableException(
            StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN,
            column.getName()
        );
      }
      else {
        otherOperationsAlterTable.addColumn(column);
      }
    }
    
    alterOperations = alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.MODIFY_COLUMN);
    for(AlterTableOperation alterOperation : alterOperations) {
      SColumn column = (SColumn) alterOperation.getAlterData();
      // A modify conflicts with any earlier operation on the name: adding c1 in one request and
      // modifying c1 in the next throws CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN.
      if(otherOperationsAlterTable.hasAddColumn(column.getName()) || otherOperationsAlterTable.hasModifyColumn(column.getName()) || dropColumnAlterTable.hasDropColumn(column.getName())) {
        throw new StorageTableException(
            StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN,
            column.getName()
        );
      }
      else {
        otherOperationsAlterTable.modifyColumn(column);
      }
    }
    
    alterOperations = alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_COLUMN);
    for(AlterTableOperation alterOperation : alterOperations) {
      // Drop operations carry only the column name as a String, while adds and modifies carry an
      // SColumn.
      String columnName = (String) alterOperation.getAlterData();
      if(otherOperationsAlterTable.hasAddColumn(columnName) || otherOperationsAlterTable.hasModifyColumn(columnName) || dropColumnAlterTable.hasDropColumn(columnName)) {
        throw new StorageTableException(
            StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN,
            columnName
        );
      }
      else {
        dropColumnAlterTable.dropColumn(columnName);
      }
    }
    
    alterOperations = alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_INDEX);
    for(AlterTableOperation alterOperation : alterOperations) {
      SIndex index = (SIndex) alterOperation.getAlterData();
      // Checking both earlier adds and earlier drops means each index name appears at most once
      // among index adds and drops.
      if(otherOperationsAlterTable.hasAddIndex(index.getName()) || dropConstraintAlterTable.hasDropIndex(index.getName())) {
        throw new StorageTableException(
            StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME,
            index.getName()
        );
      }
      else {
        otherOperationsAlterTable.addIndex(index);
      }
    }
  
    alterOperations = alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_INDEX);
    for(AlterTableOperation alterOperation : alterOperations) {
      String indexTableKeyName = (String) alterOperation.getAlterData();
      if(otherOperationsAlterTable.hasAddIndex(indexTableKeyName) || dropConstraintAlterTable.hasDropIndex(indexTableKeyName)) {
        throw new StorageTableException(
            StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME,
            indexTableKeyName
        );
      }
      else {
        dropConstraintAlterTable.dropIndex(indexTableKeyName);
      }
    }
  
    alterOperations = alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_UNIQUE_KEY);
    for(AlterTableOperation alterOperation : alterOperations) {
      SUniqueKey uniqueKey = (SUniqueKey) alterOperation.getAlterData();
      // Unique keys follow the same once-only rule as indexes but are checked only against other
      // unique-key operations, not index names.
      if(otherOperationsAlterTable.hasAddUniqueKey(uniqueKey.getName()) || dropConstraintAlterTable.hasDropUniqueKey(uniqueKey.getName())) {
        throw new StorageTableException(
            StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME,
            uniqueKey.getName()
        );
      }
      else {
        otherOperationsAlterTable.addUniqueKey(uniqueKey);
      }
    }
  
    alterOperations = alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_UNIQUE_KEY);
    for(AlterTableOperation alterOperation : alterOperations) {
      String ukTableKeyName = (String) alterOperation.getAlterData();
      if(otherOperationsAlterTable.hasAddUniqueKey(ukTableKeyName) || dropConstraintAlterTable.hasDropUniqueKey(ukTableKeyName)) {
        throw new StorageTableException(
            StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME,
            ukTableKeyName
        );
      }
      else {
        dropConstraintAlterTable.dropUniqueKey(ukTableKeyName);
      }
    }
    
  }
  
  public TableIdentifier getTableIdentifier() {
    return tableIdentifier;
  }
  
  /**
   * The getters return the live buckets, so later consolidate calls keep changing what a caller
   * already holds.
   */
  public AlterStorageTable getDropConstraintAlterTable() {
    return dropConstraintAlterTable;
  }

  public AlterStorageTable getDropColumnAlterTable() {
    return dropColumnAlterTable;
  }

  public AlterStorageTable getOtherOperationsAlterTable() {
    return otherOperationsAlterTable;
  }
}
