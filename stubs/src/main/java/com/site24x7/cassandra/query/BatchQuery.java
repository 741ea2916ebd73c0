package com.site24x7.cassandra.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stand-in for the Cassandra wrapper's batch: collects inserts and builds one BEGIN BATCH ... APPLY BATCH.
public class BatchQuery {

    private final List<InsertQuery> queries = new ArrayList<>();

    public void addToBatch(InsertQuery query) {
        queries.add(query);
    }

    public int size() {
        return queries.size();
    }

    public String getQuery() {
        StringBuilder cql = new StringBuilder("BEGIN BATCH\n");
        for (InsertQuery q : queries) {
            cql.append(q.getQuery()).append(";\n");
        }
        return cql.append("APPLY BATCH").toString();
    }

    public List<Object> getValues() {
        List<Object> bound = new ArrayList<>();
        for (InsertQuery q : queries) {
            bound.addAll(q.getValues());
        }
        return Collections.unmodifiableList(bound);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
