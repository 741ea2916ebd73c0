package com.adventnet.ds.query;

import java.util.List;

// Stand-in for the maker's index hint; PostgreSQL has no index hints, so the SQL writer leaves them out.
public class IndexHintClause {
    public enum IndexHint {
        USE, FORCE, IGNORE
    }

    private final IndexHint hint;
    private final List<String> indexNames;

    public IndexHintClause(IndexHint hint, List<String> indexNames) {
        this.hint = hint;
        this.indexNames = indexNames;
    }

    public IndexHint getIndexHint() {
        return hint;
    }

    public List<String> getIndexNames() {
        return indexNames;
    }
}
