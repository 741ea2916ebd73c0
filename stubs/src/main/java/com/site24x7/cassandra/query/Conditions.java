package com.site24x7.cassandra.query;

import java.util.ArrayList;
import java.util.List;

// Part of the Cassandra wrapper stand-in: the WHERE conditions shared by select, update and delete.
class Conditions {

    private final List<String> columns = new ArrayList<>();
    private final List<SelectQuery.ComparisonConstants> operators = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    void add(String column, Object value, SelectQuery.ComparisonConstants operator) {
        if (column == null || operator == null) {
            throw new IllegalArgumentException("Condition needs a column and an operator");
        }
        columns.add(column);
        operators.add(operator);
        values.add(value);
    }

    boolean isEmpty() {
        return columns.isEmpty();
    }

    /** Appends " WHERE a = ? AND b > ?" and collects the bound values. */
    void appendTo(StringBuilder cql, List<Object> bound) {
        for (int i = 0; i < columns.size(); i++) {
            cql.append(i == 0 ? " WHERE " : " AND ");
            cql.append(columns.get(i)).append(' ').append(operators.get(i).getOperator()).append(" ?");
            bound.add(values.get(i));
        }
    }
}
