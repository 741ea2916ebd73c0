package com.site24x7.framework.cassandra;

import com.site24x7.cassandra.query.BatchQuery;
import com.site24x7.cassandra.query.DeleteQuery;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.cassandra.query.UpdateQuery;

// Stand-in for the Cassandra wrapper's executor. No Cassandra cluster is part of this build, so every
// execute builds the CQL (so malformed queries still show) and then fails clearly.
public class QueryWrapper {

    private final String keyspace;

    public QueryWrapper(String keyspace) {
        this.keyspace = keyspace;
    }

    public CassandraResultSet execute(SelectQuery query) {
        throw unavailable(query.getQuery());
    }

    public CassandraResultSet execute(InsertQuery query) {
        throw unavailable(query.getQuery());
    }

    public CassandraResultSet execute(UpdateQuery query) {
        throw unavailable(query.getQuery());
    }

    public CassandraResultSet execute(DeleteQuery query) {
        throw unavailable(query.getQuery());
    }

    public CassandraResultSet execute(BatchQuery query) {
        throw unavailable(query.getQuery());
    }

    private IllegalStateException unavailable(String cql) {
        return new IllegalStateException("No Cassandra cluster is available (keyspace " + keyspace + "); not run: " + cql);
    }
}
