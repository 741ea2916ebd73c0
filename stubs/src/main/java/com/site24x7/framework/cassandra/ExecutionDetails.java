/*
 * Holds the fixed values of one query run; getQueryDuration gives end minus start, so a start of
 * 1000 and an end of 1250 give 250.
 */
package com.site24x7.framework.cassandra;

// Stand-in for the Cassandra wrapper's record of one query run, handed to CassandraMetricsHandler.complete.
public class ExecutionDetails {

    private final String query;
    private final String queriedHost;
    private final long queryStartTime;
    private final long queryEndTime;
    private final long bytesRead;
    private final long bytesTransmitted;
    private final int rowsIterated;
    private final Throwable queryException;

    public ExecutionDetails(String query, String queriedHost, long queryStartTime, long queryEndTime,
            long bytesRead, long bytesTransmitted, int rowsIterated, Throwable queryException) {
        this.query = query;
        this.queriedHost = queriedHost;
        this.queryStartTime = queryStartTime;
        this.queryEndTime = queryEndTime;
        this.bytesRead = bytesRead;
        this.bytesTransmitted = bytesTransmitted;
        this.rowsIterated = rowsIterated;
        this.queryException = queryException;
    }

    public String getQuery() {
        return query;
    }

    public String getQueriedHost() {
        return queriedHost;
    }

    public long getQueryStartTime() {
        return queryStartTime;
    }

    public long getQueryEndTime() {
        return queryEndTime;
    }

    public long getQueryDuration() {
        return queryEndTime - queryStartTime;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getBytesTransmitted() {
        return bytesTransmitted;
    }

    public int getRowsIterated() {
        return rowsIterated;
    }

    public Throwable getQueryException() {
        return queryException;
    }
}
