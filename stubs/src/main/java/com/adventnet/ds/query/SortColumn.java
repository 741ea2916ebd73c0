package com.adventnet.ds.query;

// Stand-in for the maker's ORDER BY item.
public class SortColumn implements Cloneable {
    private final Column column;
    private final boolean ascending;
    private final boolean caseSensitive;
    private Boolean nullsFirst;

    public SortColumn(Column column, boolean ascending) {
        this(column, ascending, true);
    }

    public SortColumn(Column column, boolean ascending, boolean caseSensitive) {
        this.column = column;
        this.ascending = ascending;
        this.caseSensitive = caseSensitive;
    }

    public SortColumn(Column column, boolean ascending, boolean caseSensitive, boolean nullsFirst) {
        this(column, ascending, caseSensitive);
        this.nullsFirst = nullsFirst;
    }

    public SortColumn(String tableAlias, String columnName, boolean ascending) {
        this(Column.getColumn(tableAlias, columnName), ascending);
    }

    public Column getColumn() {
        return column;
    }

    public String getColumnName() {
        return column.getColumnName();
    }

    public String getTableAlias() {
        return column.getTableAlias();
    }

    public String getColumnAlias() {
        return column.getColumnAlias();
    }

    public boolean isAscending() {
        return ascending;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public Boolean isNullsFirst() {
        return nullsFirst;
    }

    public void setNullsFirst(boolean nullsFirst) {
        this.nullsFirst = nullsFirst;
    }

    @Override
    public Object clone() {
        SortColumn s = new SortColumn(column, ascending, caseSensitive);
        s.nullsFirst = nullsFirst;
        return s;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SortColumn && ((SortColumn) o).column.equals(column) && ((SortColumn) o).ascending == ascending;
    }

    @Override
    public int hashCode() {
        return column.hashCode() * 31 + (ascending ? 1 : 0);
    }

    @Override
    public String toString() {
        return column + (ascending ? " ASC" : " DESC");
    }
}
