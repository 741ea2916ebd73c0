/*
 * Holds a named foreign key: an ordered list of column pairs, appended one at a time, and an int
 * constraint code that starts at 1 until the setter replaces it.
 */
package com.zoho.creator.cpa.ddl.impl;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class IMForeignKey {
  private String name;
  private List<IMForeignKeyColumn> imForeignKeyColumns;
  private int foreignKeyConstraint;
  
  public IMForeignKey(String name) {
    this.name = name;
    this.imForeignKeyColumns = new ArrayList<>();
    this.foreignKeyConstraint = 1;
  }
  
  public String getName() {
    return name;
  }
  
  public List<IMForeignKeyColumn> getImForeignKeyColumns() {
    // Returns the live internal list, not a copy, so callers see every later append.
    return imForeignKeyColumns;
  }
  
  public void addImForeignKeyColumns(IMForeignKeyColumn imForeignKeyColumn) {
    this.imForeignKeyColumns.add(imForeignKeyColumn);
  }
  
  public int getForeignKeyConstraint() {
    return foreignKeyConstraint;
  }
  
  public void setForeignKeyConstraint(int foreignKeyConstraint) {
    this.foreignKeyConstraint = foreignKeyConstraint;
  }
}
