/*
 * Holds one table's pending alter operations, grouped by kind (column add, modify and drop; index
 * and unique key add and drop), each group kept in insertion order. Every mutator also records the
 * operation type under the column or key name, and those records drive conflict detection. An
 * instance is either seeded from an AlterStorageTable without checks, or built empty. Further
 * tables are then folded in through consolidateAndMerge, which throws on a second operation
 * against an already touched name. getConflictOperationsIfAny reports added columns that this
 * instance drops. convertToAlterStorageTable emits the collected operations again in a fixed group
 * order.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.AlterTableOperation;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.QueryIdGenerator;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class CNAlterStorageTable {

  private TableIdentifier tableIdentifier;
  private Map<String, SColumn> addColumnMap;
  private Map<String, SColumn> modifyColumnMap;
  private Set<String> dropColumns;
  private Map<String, SIndex> addIndexMap;
  private Set<String> dropIndexes;
  private Map<String, SUniqueKey> addUniqueKeyMap;
  private Set<String> dropUniqueKeys;
  /**
   * Last operation type per column name across all three column groups; an absent name means the
   * column has not been touched yet, which consolidateAndMerge treats as free to use.
   */
  private Map<String, AlterTableOperation.OperationType> columnVsOperationMap;
  /**
   * Index names and unique key names share this one map, so an index and a unique key with the
   * same name count as the same key.
   */
  private Map<String, AlterTableOperation.OperationType> keyVsOperationType;
  private final Long queryId;

  /**
   * Seeding goes through load, which performs no conflict checks, unlike consolidateAndMerge.
   */
  public CNAlterStorageTable(AlterStorageTable alterStorageTable){
    this(alterStorageTable.getTableIdentifier());
    load(alterStorageTable);
  }

  public CNAlterStorageTable(TableIdentifier tableIdentifier){
    this.tableIdentifier = tableIdentifier;
    addColumnMap = new LinkedHashMap<String, SColumn>();
    modifyColumnMap = new LinkedHashMap<String, SColumn>();
    dropColumns = new LinkedHashSet<String>();
    addIndexMap = new LinkedHashMap<String, SIndex>();
    dropIndexes = new LinkedHashSet<String>();
    addUniqueKeyMap = new LinkedHashMap<String, SUniqueKey>();
    dropUniqueKeys = new LinkedHashSet<String>();
    columnVsOperationMap = new LinkedHashMap<String, AlterTableOperation.OperationType>();
    keyVsOperationType = new LinkedHashMap<String, AlterTableOperation.OperationType>();
    this.queryId = QueryIdGenerator.newQueryId();
  }

  /**
   * Only this group's map and the operation record are updated; an entry for the same name in the
   * modify or drop group stays, while its record is overwritten with ADD_COLUMN.
   */
  public void addColumn(SColumn column){
    addColumnMap.put(column.getName(), column);
    columnVsOperationMap.put(column.getName(), AlterTableOperation.OperationType.ADD_COLUMN);
  }

  public void modifyColumn(SColumn column){
    modifyColumnMap.put(column.getName(), column);
    columnVsOperationMap.put(column.getName(), AlterTableOperation.OperationType.MODIFY_COLUMN);
  }

  /**
   * Duplicate names collapse in the LinkedHashSet, and the record becomes DROP_COLUMN whatever was
   * recorded before.
   */
  public void dropColumn(String columnName){
    dropColumns.add(columnName);
    columnVsOperationMap.put(columnName, AlterTableOperation.OperationType.DROP_COLUMN);
  }

  public void addIndex(SIndex index){
    addIndexMap.put(index.getName(), index);
    keyVsOperationType.put(index.getName(), AlterTableOperation.OperationType.ADD_INDEX);
  }

  public void dropIndex(String indexName){
    dropIndexes.add(indexName);
    keyVsOperationType.put(indexName, AlterTableOperation.OperationType.DROP_INDEX);
  }

  public void addUniqueKey(SUniqueKey uniqueKey){
    addUniqueKeyMap.put(uniqueKey.getName(), uniqueKey);
    keyVsOperationType.put(uniqueKey.getName(), AlterTableOperation.OperationType.ADD_UNIQUE_KEY);
  }

  public void dropUniqueKey(String uniqueKeyName){
    dropUniqueKeys.add(uniqueKeyName);
    keyVsOperationType.put(uniqueKeyName, AlterTableOperation.OperationType.DROP_UNIQUE_KEY);
  }

  /**
   * Returns null for a name never passed to addColumn, modifyColumn or dropColumn;
   * consolidateAndMerge relies on that null to mean no conflict.
   */
  public AlterTableOperation.OperationType getColumnOperationType(String columnName){
    return columnVsOperationMap.get(columnName);
  }

  /**
   * Same null rule as for columns, shared by index and unique key names.
   */
  public AlterTableOperation.OperationType getKeyOperationType(String keyName){
    return keyVsOperationType.get(keyName);
  }

  public SColumn getAddedColumn(String columnName){
    return addColumnMap.get(columnName);
  }

  public SColumn getModifiedColumn(String columnName) {
    return modifyColumnMap.get(columnName);
  }

  public TableIdentifier getTableIdentifier(){
    return tableIdentifier;
  }

  public Iterable<SColumn> getAddColumns(){
    return addColumnMap.values();
  }

  public Iterable<SColumn> getModifyColumns(){
    return modifyColumnMap.values();
  }

  public Iterable<String> getDropColumns(){
    return dropColumns;
  }

  public Iterable<SIndex> getAddIndexes(){
    return addIndexMap.values();
  }

  public Iterable<SUniqueKey> getAddUniqueKeys(){
    return addUniqueKeyMap.values();
  }

  public Iterable<String> getDropIndexes(){
    return dropIndexes;
  }

  public Iterable<String> getDropUniqueKeys(){
    return dropUniqueKeys;
  }

  /**
   * Loop order matters: a name appearing under several types ends with the record of the last
   * loop, e.g. a column both added and dropped stays in addColumnMap but is recorded as
   * DROP_COLUMN.
   */
  private void load(AlterStorageTable alterStorageTable){
    tableIdentifier = alterStorageTable.getTableIdentifier();
    for(AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_COLUMN)){
      SColumn column = (SColumn) alterOperation.getAlterData();
      addColumn(column);
    }
    for(AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.MODIFY_COLUMN)){
      SColumn colum = (SColumn) alterOperation.getAlterData();
      modifyColumn(colum);
    }
    for(AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_COLUMN)){
      String columnName = (String) alterOperation.getAlterData();
      dropColumn(columnName);
    }
    for(AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_INDEX)){
      SIndex index = (SIndex) alterOperation.getAlterData();
      addIndex(index);
    }
    for(AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_INDEX)){
      String indexName = (String) alterOperation.getAlterData();
      dropIndex(indexName);
    }
    for(AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_UNIQUE_KEY)){
      SUniqueKey uniqueKey = (SUniqueKey) alterOperation.getAlterData();
      addUniqueKey(uniqueKey);
    }
    for(AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_UNIQUE_KEY)){
      String uniqueKeyName = (String) alterOperation.getAlterData();
      dropUniqueKey(uniqueKeyName);
    }
  }

  // Merges the given operations into this one; a second operation on an already touched column or key is a conflict.
  public void consolidateAndMerge(AlterStorageTable alterStorageTable) throws DDLException {
    // Steps are not atomic: operations accepted before a conflict stay merged. Groups are
    // processed in order, so a name added earlier in this same call counts as touched, e.g. a
    // table that adds and also drops X records the add, then throws on the drop.
    for(AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_COLUMN)){
      SColumn column = (SColumn) alterOperation.getAlterData();
      AlterTableOperation.OperationType operationType = getColumnOperationType(column.getName());
      if(operationType == null){
        addColumn(column);
      }else {
        // Only ADD_COLUMN and MODIFY_COLUMN have cases; a column this instance already drops
        // matches neither, so its add is silently left out. getConflictOperationsIfAny collects
        // exactly those adds.
        switch (operationType){
          case ADD_COLUMN:
          case MODIFY_COLUMN:
            throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, column.getName());
        }
      }
    }
    // Unlike adds, any prior operation on the name conflicts here, including a recorded drop.
    for(AlterTableOperation alterOperation: alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.MODIFY_COLUMN)){
      SColumn column = (SColumn) alterOperation.getAlterData();
      AlterTableOperation.OperationType operationType = getColumnOperationType(column.getName());
      if(operationType == null){
        modifyColumn(column);
      }else {
        throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, column.getName());
      }
    }
    // A second drop of a column already dropped also throws, since any recorded type counts as a
    // conflict.
    for(AlterTableOperation alterOperation: alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_COLUMN)){
      String columnName = (String) alterOperation.getAlterData();
      AlterTableOperation.OperationType operationType = getColumnOperationType(columnName);
      if(operationType == null){
        dropColumn(columnName);
      }else {
        throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, columnName);
      }
    }
    // Because names share keyVsOperationType, adding index K fails if K was added or dropped
    // earlier as an index or as a unique key.
    for(AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_INDEX)){
      SIndex index = (SIndex) alterOperation.getAlterData();
      AlterTableOperation.OperationType operationType = getKeyOperationType(index.getName());
      if(operationType == null){
        addIndex(index);
      }else {
        throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, index.getName());
      }
    }
    for(AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_UNIQUE_KEY)){
      SUniqueKey uniqueKey = (SUniqueKey) alterOperation.getAlterData();
      AlterTableOperation.OperationType operationType = getKeyOperationType(uniqueKey.getName());
      if(operationType == null){
        addUniqueKey(uniqueKey);
      }else {
        throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, uniqueKey.getName());
      }
    }
    // Drops run after the key adds of the same call, so a table that adds and drops key K throws
    // on the drop.
    for(AlterTableOperation alterOperation: alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_INDEX)){
      String indexName = (String) alterOperation.getAlterData();
      AlterTableOperation.OperationType operationType = getKeyOperationType(indexName);
      if(operationType == null){
        dropIndex(indexName);
      }else {
        throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, indexName);
      }
    }
    for(AlterTableOperation alterOperation: alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_UNIQUE_KEY)){
      String uniqueKeyName = (String) alterOperation.getAlterData();
      AlterTableOperation.OperationType operationType = getKeyOperationType(uniqueKeyName);
      if(operationType == null){
        dropUniqueKey(uniqueKeyName);
      }else {
        throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, uniqueKeyName);
      }
    }
  }

  // Collects columns the given table adds that this one drops.
  public CFAlterStorageTable getConflictOperationsIfAny(AlterStorageTable alterStorageTable){
    // The result carries the given table's identifier and is empty when no added column collides;
    // this instance is not changed.
    CFAlterStorageTable cfAlterStorageTable = new CFAlterStorageTable(alterStorageTable.getTableIdentifier());
    for(AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_COLUMN)){
      SColumn column = (SColumn) alterOperation.getAlterData();
      AlterTableOperation.OperationType operationType = getColumnOperationType(column.getName());
      // Only a recorded DROP_COLUMN is reported; an add over a column recorded as added or
      // modified is left to consolidateAndMerge to reject.
      if(operationType == AlterTableOperation.OperationType.DROP_COLUMN){
        cfAlterStorageTable.addColumn(column);
      }
    }
    return cfAlterStorageTable;
  }

  public Long getQueryId(){
    return queryId;
  }

  @Override
  public String toString() {
    return "CNAlterStorageTable{" +
        "tableIdentifier=" + tableIdentifier +
        ", addColumnMap=" + addColumnMap +
        ", modifyColumnMap=" + modifyColumnMap +
        ", dropColumns=" + dropColumns +
        ", addIndexMap=" + addIndexMap +
        ", dropIndexes=" + dropIndexes +
        ", addUniqueKeyMap=" + addUniqueKeyMap +
        ", dropUniqueKeys=" + dropUniqueKeys +
        '}';
  }

  /**
   * Groups are emitted in a fixed order: column adds, modifies, drops, then index adds, unique key
   * adds, index drops, unique key drops. A name present in several groups, possible after load, is
   * emitted once per group.
   */
  public AlterStorageTable convertToAlterStorageTable(){
    AlterStorageTable alterStorageTable = new AlterStorageTable(tableIdentifier);
    for(SColumn column : addColumnMap.values()){
      alterStorageTable.addColumn(column);
    }
    for(SColumn column : modifyColumnMap.values()){
      alterStorageTable.modifyColumn(column);
    }
    for(String columnName : dropColumns){
      alterStorageTable.dropColumn(columnName);
    }
    for(SIndex index : addIndexMap.values()){
      alterStorageTable.addIndex(index);
    }
    for(SUniqueKey uniqueKey : addUniqueKeyMap.values()){
      alterStorageTable.addUniqueKey(uniqueKey);
    }
    for(String indexName : dropIndexes){
      alterStorageTable.dropIndex(indexName);
    }
    for(String ukName : dropUniqueKeys){
      alterStorageTable.dropUniqueKey(ukName);
    }
    return alterStorageTable;
  }
}
