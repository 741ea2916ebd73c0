package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the maker's index metadata.
public class IndexDefinition implements java.io.Serializable {
    private String name;
    private final List<IndexColumnDefinition> columns = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addIndexColumnDefinition(IndexColumnDefinition c) {
        columns.add(c);
    }

    public void addColumn(String column) {
        columns.add(new IndexColumnDefinition(column));
    }

    public List<IndexColumnDefinition> getColumnDefnitions() {
        return columns;
    }

    public List<String> getColumns() {
        List<String> l = new ArrayList<>();
        for (IndexColumnDefinition c : columns) {
            l.add(c.getColumnName());
        }
        return l;
    }

    public String toSQL(String tableName) {
        List<String> cols = new ArrayList<>();
        for (IndexColumnDefinition c : columns) {
            cols.add(com.adventnet.ds.query.SqlWriter.quote(c.getColumnName()) + (c.getOrder() == null ? "" : " " + c.getOrder()));
        }
        return "CREATE INDEX " + name + " ON " + com.adventnet.ds.query.SqlWriter.quote(tableName) + " (" + String.join(", ", cols) + ")";
    }
}
