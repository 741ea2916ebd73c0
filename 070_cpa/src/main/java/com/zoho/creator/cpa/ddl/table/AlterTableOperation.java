/*
 * Pairs an operation type with its payload, which is an SColumn, SIndex or SUniqueKey for adds and
 * modifies, and a name String for drops. The payload is held as Object, so readers must cast it
 * according to the type.
 */
package com.zoho.creator.cpa.ddl.table;

public class AlterTableOperation {
  private OperationType operationType;
  private Object alterData;

  public enum OperationType {
    ADD_COLUMN, MODIFY_COLUMN, DROP_COLUMN, ADD_UNIQUE_KEY, DROP_UNIQUE_KEY, ADD_INDEX, DROP_INDEX
  }

  public AlterTableOperation(OperationType operationType, Object alterData) {
    this.operationType = operationType;
    this.alterData = alterData;
  }

  public OperationType getOperationType() {
    return operationType;
  }

  public Object getAlterData() {
    return alterData;
  }

  @Override
  public String toString() {
    return "AlterTableOperation{" + "operationType=" + operationType + ", alterData=" + alterData + '}';
  }
}
