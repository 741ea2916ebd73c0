package com.zoho.commons.db.rdbms.options;

import com.zoho.commons.db.rdbms.DataSource;

// Stand-in for the maker's SELECT options: read source, row lock and query hints.
public class SelectQueryOptions {
    private DataSource dataSource = DataSource._MASTER;
    private LockType lockType;
    private boolean straightJoin;
    private final java.util.List<QueryHint> queryHints = new java.util.ArrayList<>();

    public SelectQueryOptions setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public SelectQueryOptions setLockType(LockType lockType) {
        this.lockType = lockType;
        return this;
    }

    public LockType getLockType() {
        return lockType;
    }

    /** Keep the joins in the written order (PostgreSQL plans joins itself; the flag is kept for the caller). */
    public SelectQueryOptions addStraightJoin() {
        this.straightJoin = true;
        return this;
    }

    public boolean isStraightJoin() {
        return straightJoin;
    }

    public SelectQueryOptions addQueryOptimizerHints(QueryHint... hints) {
        queryHints.addAll(java.util.Arrays.asList(hints));
        return this;
    }

    public java.util.List<QueryHint> getQueryHints() {
        return queryHints;
    }
}
