package com.site24x7.framework.cassandra;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Cassandra wrapper's result: the fetched driver rows. The project reads them as rows of
// either driver generation, so the list is raw.
public class CassandraResultSet {

    private final List<Object> data;

    public CassandraResultSet() {
        this.data = new ArrayList<>();
    }

    public CassandraResultSet(List<?> rows) {
        this.data = new ArrayList<>(rows);
    }

    @SuppressWarnings("rawtypes")
    public List getData() {
        return data;
    }
}
