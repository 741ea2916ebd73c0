package com.adventnet.ds.query;

// Stand-in for the maker's sub-query table: "(select ...) alias" in a FROM clause.
public class DerivedTable extends Table {
    private final Query subQuery;

    public DerivedTable(String alias, Query subQuery) {
        super(alias, alias);
        this.subQuery = subQuery;
    }

    public Query getSubQuery() {
        return subQuery;
    }

    @Override
    public Object clone() {
        return new DerivedTable(tableAlias, subQuery);
    }
}
