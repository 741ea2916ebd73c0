package com.adventnet.ds.query;

import java.util.Objects;

// Stand-in for the maker's query table reference: a table name with an optional alias.
public class Table implements Cloneable {
    protected String tableName;
    protected String tableAlias;

    public Table(String tableName) {
        this(tableName, tableName);
    }

    public Table(String tableName, String tableAlias) {
        this.tableName = tableName;
        this.tableAlias = tableAlias == null ? tableName : tableAlias;
    }

    public static Table getTable(String tableName) {
        return new Table(tableName);
    }

    public static Table getTable(String tableName, String tableAlias) {
        return new Table(tableName, tableAlias);
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    @Override
    public Object clone() {
        return new Table(tableName, tableAlias);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Table)) {
            return false;
        }
        Table t = (Table) o;
        return Objects.equals(tableName, t.tableName) && Objects.equals(tableAlias, t.tableAlias);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tableName, tableAlias);
    }

    @Override
    public String toString() {
        return tableAlias == null || tableAlias.equals(tableName) ? tableName : tableName + " " + tableAlias;
    }
}
