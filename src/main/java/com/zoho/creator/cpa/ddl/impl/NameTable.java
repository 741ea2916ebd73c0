/*
 * An account-level table kind with no state of its own; toString prints only the inherited
 * identifier.
 */
package com.zoho.creator.cpa.ddl.impl;

import com.zoho.creator.cpa.ddl.table.AccountLevelTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class NameTable extends AccountLevelTable {
  
  public NameTable(TableIdentifier tableIdentifier) {
    super(tableIdentifier);
  }

  @Override
  public String toString() {
    return "NameTable{" +
        "tableIdentifier=" + super.getTableIdentifier() +
        '}';
  }
}
