package com.zoho.creator.cpa.ddl.table;

import java.util.ArrayList;
import java.util.List;

public class SUniqueKey {
  private String name;
  private List<String> sColumnNames;

  /**
   * Constructs unique key instance.
   * 
   * @param name
   */
  public SUniqueKey(String name) {
    this.name = name;
    // Capacity 1 only presizes the list; further names grow it as usual.
    this.sColumnNames = new ArrayList<>(1);
  }

  /**
   * Add new column which is part of this unique key
   * 
   * @param sColumnName
   */
  public void addColumnName(String sColumnName) {
    // Insertion order is kept; null and repeated names are not rejected here.
    this.sColumnNames.add(sColumnName);
  }

  public String getName() {
    return name;
  }

  /**
   * Retrieves the unique key columns.
   * 
   * @return the unique key column names
   */
  public Iterable<String> getColumnNames() {
    // Each call returns a fresh iterator over the live list, so names added later are seen.
    return () -> this.sColumnNames.iterator();
  }

  /**
   * get no of columns in this unique key.
   * 
   * @return no of columns in this unique key
   */
  public int getColumnCount() {
    return this.sColumnNames.size();
  }

  @Override
  public String toString() {
    return "SUniqueKey{" + "name='" + name + '\'' + ", sColumnNames=" + sColumnNames + '}';
  }
}
