package com.site24x7.cassandra.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// Stand-in for the Cassandra wrapper's INSERT builder: builds CQL text with bound values and an optional TTL.
public class InsertQuery {

    private final String keyspace;
    private final String table;
    private String[] names = new String[0];
    private Object[] values = new Object[0];
    private int ttlInSec;
    private Consistency consistency;

    public InsertQuery(String keyspace, String table) {
        this.keyspace = keyspace;
        this.table = table;
    }

    public void setNames(String[] names) {
        this.names = names.clone();
    }

    public void setValues(Object[] values) {
        this.values = values.clone();
    }

    public void setTtlInSec(int ttlInSec) {
        this.ttlInSec = ttlInSec;
    }

    public void setTtl(int ttlInSec) {
        setTtlInSec(ttlInSec);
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
        if (names.length != values.length) {
            throw new IllegalStateException("Insert into " + table + " has " + names.length + " names but " + values.length + " values");
        }
        StringBuilder cql = new StringBuilder("INSERT INTO ").append(keyspace).append('.').append(table);
        cql.append(" (").append(String.join(", ", names)).append(") VALUES (");
        for (int i = 0; i < names.length; i++) {
            cql.append(i == 0 ? "?" : ", ?");
        }
        cql.append(')');
        if (ttlInSec > 0) {
            cql.append(" USING TTL ").append(ttlInSec);
        }
        return cql.toString();
    }

    public List<Object> getValues() {
        return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(values)));
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
