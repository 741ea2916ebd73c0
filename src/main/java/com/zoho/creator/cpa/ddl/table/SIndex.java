package com.zoho.creator.cpa.ddl.table;

import java.util.ArrayList;
import java.util.List;

public class SIndex {
  private String name;
  private List<SIndexColumn> sIndexColumns;

  /**
   * Constructs index instance.
   * 
   * @param name
   */
  public SIndex(String name) {
    this.name = name;
    this.sIndexColumns = new ArrayList<>();
  }

  public String getName() {
    return name;
  }

  /**
   * Retrieves the index columns.
   * 
   * @return the index columns
   */
  public Iterable<SIndexColumn> getIndexColumns() {
    // Each call returns a fresh iterator over the live list, so columns added later are seen, and
    // callers get no add method.
    return () -> this.sIndexColumns.iterator();
  }

  /**
   * Add new column which is part of this index
   * 
   * @param sIndexColumn
   */
  public void addIndexColumn(SIndexColumn sIndexColumn) {
    // List order is the index column order; null and repeated columns are not rejected here.
    this.sIndexColumns.add(sIndexColumn);
  }

  /**
   * get no of columns in this index.
   * 
   * @return no of columns in this index
   */
  public int getIndexColumnCount() {
    return this.sIndexColumns.size();
  }

  @Override
  public String toString() {
    return "SIndex{" + "name='" + name + '\'' + ", sIndexColumns=" + sIndexColumns + '}';
  }
}
