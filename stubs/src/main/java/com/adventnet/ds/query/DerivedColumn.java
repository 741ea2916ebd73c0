package com.adventnet.ds.query;

// Stand-in for the maker's sub-query column: "(select ...)" used as a value or IN list.
public class DerivedColumn extends Column {
    private final Query subQuery;

    public DerivedColumn(String alias, Query subQuery) {
        super(null, alias, alias);
        this.subQuery = subQuery;
    }

    public Query getSubQuery() {
        return subQuery;
    }
}
