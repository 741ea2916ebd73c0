package com.adventnet.db.adapter;

import java.sql.ResultSet;
import java.sql.SQLException;

// Stand-in for the maker's result set wrapper.
public class ResultSetAdapter implements AutoCloseable {
    private final ResultSet rs;

    public ResultSetAdapter(ResultSet rs) {
        this.rs = rs;
    }

    public boolean next() throws SQLException {
        return rs.next();
    }

    public Object getValue(int index) throws SQLException {
        return rs.getObject(index);
    }

    public Object getValue(String name) throws SQLException {
        return rs.getObject(name);
    }

    public ResultSet getResultSet() {
        return rs;
    }

    @Override
    public void close() throws SQLException {
        rs.close();
    }
}
