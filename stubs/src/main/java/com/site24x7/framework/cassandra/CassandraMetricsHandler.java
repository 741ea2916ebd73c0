package com.site24x7.framework.cassandra;

// Stand-in for the Cassandra wrapper's metrics hook: told when a query starts and when it completes.
public interface CassandraMetricsHandler {

    void start();

    void complete(ExecutionDetails executionDetails);
}
