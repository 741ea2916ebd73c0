package com.adventnet.db.adapter;

import java.sql.SQLException;

// Stand-in for the maker's result set reader of a custom data type.
public interface DTResultSetAdapter {
    Object getValue(ResultSetAdapter resultSetAdapter, int index, String dataType) throws SQLException;

    Object getValue(ResultSetAdapter resultSetAdapter, String columnAlias, String dataType) throws SQLException;
}
