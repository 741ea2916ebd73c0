package com.adventnet.ds.query;

// Stand-in for the maker's GROUP BY item.
public class GroupByColumn {
    private final Column column;
    private final boolean caseSensitive;

    public GroupByColumn(Column column, boolean caseSensitive) {
        this.column = column;
        this.caseSensitive = caseSensitive;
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
}
