package com.adventnet.ds.query;

// Stand-in for the maker's UNION query contract.
public interface UnionQuery extends Query {
    Query getLeftQuery();

    Query getRightQuery();

    boolean isRetainDuplicateRows();

    /** LIMIT / OFFSET of the whole union. */
    void setRange(Range range);

    Range getRange();
}
