package com.site24x7.cassandra.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stand-in for the Cassandra wrapper's SELECT builder: builds CQL text with bound values.
public class SelectQuery {

    public enum ComparisonConstants {
        EQUAL_TO("="),
        GREATER_THAN(">"),
        GREATER_THAN_OR_EQUAL_TO(">="),
        LESSER_THAN("<");

        private final String operator;

        ComparisonConstants(String operator) {
            this.operator = operator;
        }

        public String getOperator() {
            return operator;
        }
    }

    public enum OrderByConstraints {
        ASC
    }

    private final String keyspace;
    private final String table;
    private final List<String> selectColumns = new ArrayList<>();
    private final Conditions conditions = new Conditions();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;
    private Consistency consistency;

    public SelectQuery(String keyspace, String table) {
        this.keyspace = keyspace;
        this.table = table;
    }

    public void addSelectColumn(String column) {
        selectColumns.add(column);
    }

    public void addSelectColumns(List<String> columns) {
        selectColumns.addAll(columns);
    }

    public void addCondition(String column, Object value, ComparisonConstants operator) {
        conditions.add(column, value, operator);
    }

    public void addOrderBy(String column, OrderByConstraints order) {
        orderBy.add(column + " " + order.name());
    }

    public void setLimit(int limit) {
        this.limit = limit;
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
        StringBuilder cql = new StringBuilder("SELECT ");
        cql.append(selectColumns.isEmpty() ? "*" : String.join(", ", selectColumns));
        cql.append(" FROM ").append(keyspace).append('.').append(table);
        conditions.appendTo(cql, bound);
        if (!orderBy.isEmpty()) {
            cql.append(" ORDER BY ").append(String.join(", ", orderBy));
        }
        if (limit >= 0) {
            cql.append(" LIMIT ").append(limit);
        }
        return cql.toString();
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
