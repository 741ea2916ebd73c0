package com.zoho.commons.db.rdbms.options;

// Stand-in for the maker's write options: how many batched rows are sent to the database at a time.
public class WriteQueryOptions {
    private int batchLimit;

    public WriteQueryOptions setBatchLimit(int batchLimit) {
        this.batchLimit = batchLimit;
        return this;
    }

    /** 0 means no limit: the whole batch goes at executeBatch. */
    public int getBatchLimit() {
        return batchLimit;
    }
}
