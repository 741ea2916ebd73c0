package com.site24x7.cassandra.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stand-in for the Cassandra wrapper's DELETE builder: builds CQL text with bound values.
public class DeleteQuery {

    private final String keyspace;
    private final String table;
    private final Conditions conditions = new Conditions();
    private Consistency consistency;

    public DeleteQuery(String keyspace, String table) {
        this.keyspace = keyspace;
        this.table = table;
    }

    public void addCondition(String column, Object value, SelectQuery.ComparisonConstants operator) {
        conditions.add(column, value, operator);
    }

    public void setConsistency(Consistency consistency) {
        this.consistency = consistency;
    }

    public Consistency getConsistency() {
        return consistency;
    }

    public String getKeyspace() {
        return keyspace;
    }

    public String getQuery() {
        return build(new ArrayList<>());
    }

    public List<Object> getValues() {
        List<Object> bound = new ArrayList<>();
        build(bound);
        return Collections.unmodifiableList(bound);
    }

    private String build(List<Object> bound) {
        if (conditions.isEmpty()) {
            throw new IllegalStateException("Delete from " + table + " needs at least one condition");
        }
        StringBuilder cql = new StringBuilder("DELETE FROM ").append(keyspace).append('.').append(table);
        conditions.appendTo(cql, bound);
        return cql.toString();
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
