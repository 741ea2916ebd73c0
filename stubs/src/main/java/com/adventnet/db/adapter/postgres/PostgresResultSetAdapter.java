package com.adventnet.db.adapter.postgres;

import com.adventnet.db.adapter.ResultSetAdapter;

import java.sql.ResultSet;

// Stand-in for the maker's PostgreSQL result set wrapper.
public class PostgresResultSetAdapter extends ResultSetAdapter {
    public PostgresResultSetAdapter(ResultSet rs) {
        super(rs);
    }
}
