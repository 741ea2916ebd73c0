package com.zoho.commons.db.rdbms.options;

// Stand-in for the maker's query hints; the one used is a statement time limit.
public class QueryHint {
    private final long maxExecutionTimeMillis;

    private QueryHint(long maxExecutionTimeMillis) {
        this.maxExecutionTimeMillis = maxExecutionTimeMillis;
    }

    public static QueryHint getMaxExecutionTimeHint(long millis) {
        return new QueryHint(millis);
    }

    public long getMaxExecutionTime() {
        return maxExecutionTimeMillis;
    }
}
