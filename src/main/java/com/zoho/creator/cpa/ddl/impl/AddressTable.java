/*
 * An account-level table kind with no state of its own; it only adds a labelled toString over the
 * inherited identifier.
 */
package com.zoho.creator.cpa.ddl.impl;

import com.zoho.creator.cpa.ddl.table.AccountLevelTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class AddressTable extends AccountLevelTable {
  
  public AddressTable(TableIdentifier tableIdentifier) {
    super(tableIdentifier);
  }

  @Override
  public String toString() {
    return "AddressTable{" +
        "tableIdentifier=" + super.getTableIdentifier() +
        '}';
  }
}
