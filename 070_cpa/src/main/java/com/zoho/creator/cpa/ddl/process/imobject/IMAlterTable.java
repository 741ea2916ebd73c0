/*
 * Accumulates the column and constraint changes for one form's table: columns to add or modify
 * keyed by name, column names to drop, and three kinds of constraint change. The add and modify
 * maps keep insertion order, and a repeated name replaces the earlier column. The drop and
 * constraint lists keep duplicates. Index constraint actions are exposed read-only, drop
 * constraint actions as the live list, and the form component ids as an array copy.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMAlterTable {

  private String tableName;
  private Long formId;
  private Map<String, IMColumn> addColumnMap;
  private Map<String, IMColumn> modifyColumnMap;
  /**
   * Plain list, so dropping the same name twice yields two entries.
   */
  private List<String> dropColumnNames;
  private List<IndexConstraintAction> indexConstraintActions;
  private List<IndexConstraintAction> dropConstraintActions;
  private List<Long> dropConstraintsByFormCompId;

  public IMAlterTable(String tableName, Long formId) {
    this.tableName = tableName;
    this.formId = formId;
    addColumnMap = new LinkedHashMap<String, IMColumn>();
    modifyColumnMap = new LinkedHashMap<String, IMColumn>();
    dropColumnNames = new ArrayList<String>();
    indexConstraintActions = new ArrayList<IndexConstraintAction>();
    dropConstraintActions = new ArrayList<IndexConstraintAction>();
    dropConstraintsByFormCompId = new ArrayList<Long>();
  }

  public void addColumn(IMColumn imColumn){
    addColumnMap.put(imColumn.getName(), imColumn);
  }

  public void modifyColumn(IMColumn imColumn){
    modifyColumnMap.put(imColumn.getName(), imColumn);
  }

  public void dropColumn(String columnName){
    dropColumnNames.add(columnName);
  }

  public void addIndexConstraintAction(IndexConstraintAction indexConstraintAction){
    indexConstraintActions.add(indexConstraintAction);
  }

  public void dropConstraintAction(IndexConstraintAction dropConstraint){
    dropConstraintActions.add(dropConstraint);
  }
  
  public void dropConstraintByFormCompId(Long formCompId) {
    dropConstraintsByFormCompId.add(formCompId);
  }

  public String getTableName(){
    return tableName;
  }

  public Long getFormId(){
    return formId;
  }

  /**
   * Looks only among added columns, so a name that is only modified or dropped gives null; the
   * result is typed as the SColumn base.
   */
  public SColumn getColumn(String columnName){
    return addColumnMap.get(columnName);
  }

  public Iterable<IMColumn> getColumns(){
    return addColumnMap.values();
  }

  public Iterable<IMColumn> getModifyColumns(){
    return modifyColumnMap.values();
  }

  public Iterable<String> getDropColumnNames(){
    return dropColumnNames;
  }

  public List<IndexConstraintAction> getDropConstraintActions() {
    return dropConstraintActions;
  }

  /**
   * Returns a new array each call; changing it does not affect the stored list.
   */
  public Long[] getDropConstraintsByFormCompId() {
    return dropConstraintsByFormCompId.toArray(new Long[0]);
  }

  /**
   * Read-only view over the live list: later additions show through, but callers cannot change it.
   */
  public List<IndexConstraintAction> getIndexConstraintActions(){
    return Collections.<IndexConstraintAction>unmodifiableList(indexConstraintActions);
  }
}
