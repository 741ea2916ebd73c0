/*
 * Holds an order attribute for a table together with the operation type chosen at construction;
 * the table itself is kept by the RelationAttribute superclass.
 */
package com.zoho.creator.cpa.ddl.relation;

import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class OrderAttribute extends RelationAttribute {
  private final OperationType operationType;

  public OrderAttribute(TableIdentifier orderFor,OperationType operationType) {
    super(orderFor);
    this.operationType = operationType;
  }

  public OperationType getOperationType() {
    return this.operationType;
  }

  /**
   * There is no default here: the operation type is exactly what the caller passed, including
   * null.
   */
  public enum OperationType {
    NULLABLE,
    NOT_NULL_UK,
    NOT_NULL_UK_WITH_INIT_POSITIONS,
  }

  @Override
  public String toString() {
    return "OrderAttribute{" +
            "operationType=" + operationType +
            ", tableIdentifier=" + this.getTableIdentifier() +
            '}';
  }
}
