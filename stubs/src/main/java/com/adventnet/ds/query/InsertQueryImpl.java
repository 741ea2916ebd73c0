package com.adventnet.ds.query;

import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the maker's multi-row insert query.
public class InsertQueryImpl {
    private final String tableName;
    private final List<Row> rows;

    public InsertQueryImpl(String tableName, int expectedRows) {
        this.tableName = tableName;
        this.rows = new ArrayList<>(Math.max(expectedRows, 0));
    }

    public String getTableName() {
        return tableName;
    }

    public void addRow(Row row) {
        rows.add(row);
    }

    public List<Row> getRows() {
        return rows;
    }
}
