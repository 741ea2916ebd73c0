/*
 * Primary key description, a name plus ordered column names.
 */
package com.zoho.creator.cpa.ddl.impl;

import java.util.ArrayList;
import java.util.List;

public class IMPrimaryKey {
    private String name;
    private List<String> columnNames;

    public IMPrimaryKey() {
        // An initial capacity of 1 fits the single-column key that StorageTableImpl builds.
        columnNames = new ArrayList<>(1);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addColumnName(String columnName) {
        this.columnNames.add(columnName);
    }

    public String getName() {
        return name;
    }

    public Iterable<String> getColumnNames() {
        // Each iteration reads the current list, so later additions are seen.
        return () -> columnNames.iterator();
    }
}
