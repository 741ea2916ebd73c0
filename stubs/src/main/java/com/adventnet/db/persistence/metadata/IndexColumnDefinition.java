package com.adventnet.db.persistence.metadata;

// Stand-in for the maker's index column (name, optional sort order and prefix size).
public class IndexColumnDefinition implements java.io.Serializable {
    private final String columnName;
    private String order;
    private int size = -1;

    public IndexColumnDefinition(String columnName) {
        this.columnName = columnName;
    }

    public IndexColumnDefinition(String columnName, String order, int size) {
        this.columnName = columnName;
        this.order = order;
        this.size = size;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getOrder() {
        return order;
    }

    public int getSize() {
        return size;
    }
}
