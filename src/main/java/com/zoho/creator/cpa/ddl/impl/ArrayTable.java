/*
 * A SubTable that also records an element data type (only VARCHAR exists) and a uniqueness level,
 * both fixed at construction and printed by toString with the two identifiers.
 */
package com.zoho.creator.cpa.ddl.impl;

import com.zoho.creator.cpa.ddl.table.SubTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class ArrayTable extends SubTable {
  
  private final DataType dataType;
  private final UniquenessLevel uniquenessLevel;
  
  public ArrayTable(
      TableIdentifier tableIdentifier,
      TableIdentifier parentTableIdentifier,
      DataType dataType,
      UniquenessLevel uniquenessLevel
  ) {
    super(tableIdentifier, parentTableIdentifier);
    this.dataType = dataType;
    this.uniquenessLevel = uniquenessLevel;
  }
  
  public DataType getDataType() {
    return dataType;
  }
  
  public UniquenessLevel getUniquenessLevel() {
    return uniquenessLevel;
  }
  
  public enum DataType {
    VARCHAR;
  }
  
  public enum UniquenessLevel {
    /**
     * Each level carries a fixed int code, from 1 for NONE up to 3 for PARENT_RECORD_LEVEL, read
     * through getIntValue; ordinal() would instead start at 0.
     */
    NONE(1), TABLE_LEVEL(2), PARENT_RECORD_LEVEL(3);
    private final int intValue;
  
    UniquenessLevel(int intValue) {
      this.intValue = intValue;
    }
  
    public int getIntValue() {
      return intValue;
    }
  }

  @Override
  public String toString() {
    return "ArrayTable{" +
        "tableIdentifier=" + super.getTableIdentifier() +
        ", parentTableIdentifier=" + super.getParentTableIdentifier() +
        ", dataType=" + dataType +
        ", uniquenessLevel=" + uniquenessLevel +
        '}';
  }
}
