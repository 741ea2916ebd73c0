/*
 * A SubTable kind with no state of its own; it passes both identifiers to the parent class and
 * only adds a labelled toString that prints them.
 */
package com.zoho.creator.cpa.ddl.impl;

import com.zoho.creator.cpa.ddl.table.SubTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class ApprovalHistoryTable extends SubTable {
  
  public ApprovalHistoryTable(TableIdentifier tableIdentifier, TableIdentifier parentTableIdentifier) {
    super(tableIdentifier, parentTableIdentifier);
  }

  @Override
  public String toString() {
    return "ApprovalHistoryTable{" +
        "tableIdentifier=" + super.getTableIdentifier() +
        ", parentTableIdentifier=" + super.getParentTableIdentifier() +
        '}';
  }
}
