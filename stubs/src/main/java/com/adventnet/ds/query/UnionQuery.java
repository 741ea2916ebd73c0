package com.adventnet.ds.query;

// Stand-in for the maker's UNION query contract.
public interface UnionQuery extends Query {
    Query getLeftQuery();

    Query getRightQuery();

    boolean isRetainDuplicateRows();
}
