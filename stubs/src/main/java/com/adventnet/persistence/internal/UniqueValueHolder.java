package com.adventnet.persistence.internal;

// Stand-in for the maker's placeholder of a not-yet-generated key value: a new row of a table with a generated column
// holds one there, rows set to it refer to that row, and it takes its value when drawn (the row added to a data object,
// or written), after which the written rows carry the number.
public class UniqueValueHolder implements java.io.Serializable {
    private final String tableName;
    private final String columnName;
    private Object value;

    /** The holder of the generated column of the table. */
    public UniqueValueHolder(String tableName, String columnName) {
        this.tableName = tableName;
        this.columnName = columnName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
