package com.adventnet.ds.query;

import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the maker's insert query: rows to insert (optionally upserted on the primary key), or the rows of a select.
public class InsertQueryImpl {
    /** What happens when a row's primary key is already in the table. */
    public enum Condition {
        ON_DUPLICATE_PK_UPDATE, ON_DUPLICATE_PK_IGNORE
    }

    private final String tableName;
    private final List<Row> rows;
    private final Condition condition;
    private final SelectQuery selectQuery;

    public InsertQueryImpl(String tableName, int expectedRows) {
        this(tableName, expectedRows, null);
    }

    public InsertQueryImpl(String tableName, int expectedRows, Condition condition) {
        this.tableName = tableName;
        this.rows = new ArrayList<>(Math.max(expectedRows, 0));
        this.condition = condition;
        this.selectQuery = null;
    }

    /** INSERT INTO table (the select's column aliases, else names) SELECT ... */
    public InsertQueryImpl(String tableName, SelectQuery selectQuery) {
        this.tableName = tableName;
        this.rows = new ArrayList<>();
        this.condition = null;
        this.selectQuery = selectQuery;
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

    /** Null: a duplicate key fails the insert. */
    public Condition getCondition() {
        return condition;
    }

    /** The select whose rows are inserted, or null. */
    public SelectQuery getSelectQuery() {
        return selectQuery;
    }
}
