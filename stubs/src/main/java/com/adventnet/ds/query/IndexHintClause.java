package com.adventnet.ds.query;

import java.util.List;

// Stand-in for the maker's index hint; PostgreSQL has no index hints, so the SQL writer leaves them out.
public class IndexHintClause {
    public enum IndexHint {
        USE, FORCE, IGNORE
    }

    private final IndexHint hint;
    private final List<String> indexNames;
    private final SelectQuery.Clause clause;

    public IndexHintClause(IndexHint hint, List<String> indexNames) {
        this(hint, indexNames, null);
    }

    /** A hint for one part of the query only (null: all of it). */
    public IndexHintClause(IndexHint hint, List<String> indexNames, SelectQuery.Clause clause) {
        this.hint = hint;
        this.indexNames = indexNames;
        this.clause = clause;
    }

    public IndexHint getIndexHint() {
        return hint;
    }

    public List<String> getIndexNames() {
        return indexNames;
    }

    public SelectQuery.Clause getClause() {
        return clause;
    }
}
