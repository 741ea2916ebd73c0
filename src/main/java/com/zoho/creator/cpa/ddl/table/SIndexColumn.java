/*
 * Names one column of an index, with an optional prefix length.
 */
package com.zoho.creator.cpa.ddl.table;

public class SIndexColumn {
  private String sColumnName;
  private int prefixLength;

  public SIndexColumn(String sColumnName) {
    // When no prefix length is given, -1 is stored.
    this(sColumnName, -1);
  }

  public SIndexColumn(String sColumnName, int prefixLength) {
    this.sColumnName = sColumnName;
    this.prefixLength = prefixLength;
  }

  public String getColumnName() {
    return sColumnName;
  }

  public int getPrefixLength() {
    return this.prefixLength;
  }

  @Override
  public String toString() {
    return "SIndexColumn{" + "sColumnName='" + sColumnName + '\'' + ", prefixLength=" + prefixLength + '}';
  }
}
