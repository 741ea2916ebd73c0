/*
 * Collects columns to add to one storage table, keyed by column name in insertion order, and turns
 * them into a fresh AlterStorageTable on request. merge folds in another instance's added columns
 * and rejects any name that is already present. Each instance draws its own query id when it is
 * built.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.QueryIdGenerator;

import java.util.LinkedHashMap;
import java.util.Map;

public class CFAlterStorageTable {

  private TableIdentifier tableIdentifier;
  /**
   * LinkedHashMap keeps insertion order, so converted output lists columns in the order first
   * added; adding a repeated name replaces that column but keeps its original position.
   */
  private Map<String, SColumn> addColumnMap;
  private final Long queryId;

  public CFAlterStorageTable(TableIdentifier tableIdentifier){
    this.tableIdentifier = tableIdentifier;
    addColumnMap = new LinkedHashMap<String, SColumn>();
    this.queryId = QueryIdGenerator.newQueryId();
  }

  public TableIdentifier getTableIdentifier(){
    return tableIdentifier;
  }

  public void addColumn(SColumn column){
    addColumnMap.put(column.getName(), column);
  }

  public Iterable<SColumn> getAddColumns(){
    return addColumnMap.values();
  }

  /**
   * Not atomic: if other holds B then A and this already has A, B is added before the exception
   * for A is thrown.
   */
  public void merge(CFAlterStorageTable other) throws DDLException{
    for(SColumn column : other.getAddColumns()){
      if(addColumnMap.containsKey(column.getName())){
        throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, column.getName());
      }else {
        addColumn(column);
      }
    }
  }

  public Long getQueryId(){
    return queryId;
  }

  @Override
  public String toString() {
    return "CFAlterStorageTable{" +
        "tableIdentifier=" + tableIdentifier +
        ", addColumnMap=" + addColumnMap +
        '}';
  }

  /**
   * Builds a new AlterStorageTable on every call, so changes to the result do not flow back into
   * this map.
   */
  public AlterStorageTable convertToAlterStorageTable(){
    AlterStorageTable alterStorageTable = new AlterStorageTable(tableIdentifier);
    for(SColumn column : addColumnMap.values()){
      alterStorageTable.addColumn(column);
    }
    return alterStorageTable;
  }
}
