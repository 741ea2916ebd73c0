package com.adventnet.ds.query;

// Stand-in for the maker's GROUP BY item.
public class GroupByColumn {
    private final Column column;
    private final boolean caseSensitive;
    private final boolean ascending;

    public GroupByColumn(Column column, boolean caseSensitive) {
        this(column, caseSensitive, true);
    }

    /** The order is kept for the caller; PostgreSQL's GROUP BY takes none. */
    public GroupByColumn(Column column, boolean caseSensitive, boolean ascending) {
        this.column = column;
        this.caseSensitive = caseSensitive;
        this.ascending = ascending;
    }

    public Column getGroupByColumn() {
        return column;
    }

    public Column getColumn() {
        return column;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public boolean isAscending() {
        return ascending;
    }
}
