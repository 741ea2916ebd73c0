package com.site24x7.cassandra.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the Cassandra wrapper's UPDATE builder: builds CQL text with bound values.
public class UpdateQuery {

    private final String keyspace;
    private final String table;
    private final Map<String, Object> updates = new LinkedHashMap<>();
    private final Conditions conditions = new Conditions();
    private Consistency consistency;

    public UpdateQuery(String keyspace, String table) {
        this.keyspace = keyspace;
        this.table = table;
    }

    public void update(String column, Object value) {
        updates.put(column, value);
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
        if (updates.isEmpty() || conditions.isEmpty()) {
            throw new IllegalStateException("Update of " + table + " needs columns to set and at least one condition");
        }
        StringBuilder cql = new StringBuilder("UPDATE ").append(keyspace).append('.').append(table).append(" SET ");
        boolean first = true;
        for (Map.Entry<String, Object> e : updates.entrySet()) {
            cql.append(first ? "" : ", ").append(e.getKey()).append(" = ?");
            bound.add(e.getValue());
            first = false;
        }
        conditions.appendTo(cql, bound);
        return cql.toString();
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
