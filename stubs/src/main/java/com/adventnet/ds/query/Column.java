package com.adventnet.ds.query;

import java.util.Objects;

// Stand-in for the maker's query column: a table column (or expression) with an optional alias and SQL type.
public class Column implements Cloneable, java.io.Serializable {
    protected String tableAlias;
    protected String columnName;
    protected String columnAlias;
    protected int type = java.sql.Types.OTHER;
    protected String dataType;
    protected int columnIndex = -1;

    protected Column() {
    }

    public Column(String tableAlias, String columnName) {
        this(tableAlias, columnName, null);
    }

    public Column(String tableAlias, String columnName, String columnAlias) {
        this.tableAlias = tableAlias;
        this.columnName = columnName;
        this.columnAlias = columnAlias;
    }

    public static Column getColumn(String tableAlias, String columnName) {
        return new Column(tableAlias, columnName);
    }

    public static Column getColumn(String tableAlias, String columnName, String columnAlias) {
        return new Column(tableAlias, columnName, columnAlias);
    }

    public static Function createFunction(String name, Object... args) {
        return new Function(name, args);
    }

    public static Operation createOperation(Operation.operationType type, Object left, Object right) {
        return new Operation(type, left, right);
    }

    public Column count() {
        return aggregate("COUNT");
    }

    public Column distinct() {
        return aggregate("DISTINCT");
    }

    public Column maximum() {
        return aggregate("MAX");
    }

    public Column minimum() {
        return aggregate("MIN");
    }

    public Column summation() {
        return aggregate("SUM");
    }

    public Column average() {
        return aggregate("AVG");
    }

    private Column aggregate(String fn) {
        Function f = new Function(fn, new Object[] {this});
        f.tableAlias = tableAlias;
        f.columnName = columnName;
        f.columnAlias = columnAlias;
        return f;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /** The alias the column is read by; a column made without one is read by its name. */
    public String getColumnAlias() {
        return columnAlias != null ? columnAlias : columnName;
    }

    public void setColumnAlias(String columnAlias) {
        this.columnAlias = columnAlias;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    /** Codes of getFunction: the aggregate a column is wrapped in (COUNT is 2, as callers test). */
    public static final int NO_FUNCTION = 0;
    public static final int DISTINCT_FUNCTION = 1;
    public static final int COUNT_FUNCTION = 2;
    public static final int MAX_FUNCTION = 3;
    public static final int MIN_FUNCTION = 4;
    public static final int SUM_FUNCTION = 5;
    public static final int AVG_FUNCTION = 6;
    public static final int OTHER_FUNCTION = 7;

    /** The aggregate code of this column; a plain column has none. */
    public int getFunction() {
        return NO_FUNCTION;
    }

    /** Label the column has in a result: its alias, else its name. */
    public String getLabel() {
        return columnAlias != null ? columnAlias : columnName;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        Column c = (Column) o;
        return Objects.equals(tableAlias, c.tableAlias) && Objects.equals(columnName, c.columnName) && Objects.equals(columnAlias, c.columnAlias);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tableAlias, columnName, columnAlias);
    }

    @Override
    public String toString() {
        return (tableAlias == null ? "" : tableAlias + ".") + columnName + (columnAlias == null ? "" : " AS " + columnAlias);
    }
}
