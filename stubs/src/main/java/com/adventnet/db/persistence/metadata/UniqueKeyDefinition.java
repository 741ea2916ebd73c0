package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the maker's unique key metadata.
public class UniqueKeyDefinition implements java.io.Serializable {
    private String name;
    private final List<String> columns = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addColumn(String column) {
        columns.add(column);
    }

    public List<String> getColumns() {
        return columns;
    }
}
