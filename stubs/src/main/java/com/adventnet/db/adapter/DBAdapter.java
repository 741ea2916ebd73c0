package com.adventnet.db.adapter;

import com.adventnet.db.api.RelationalAPI;

import java.sql.SQLException;
import java.sql.Statement;

// Stand-in for the maker's database adapter (PostgreSQL only): SQL generator and raw statement execution.
public class DBAdapter {
    private final RelationalAPI api;
    private final SQLGenerator sqlGenerator = new Ansi92SQLGenerator();

    public DBAdapter(RelationalAPI api) {
        this.api = api;
    }

    public SQLGenerator getSQLGenerator() {
        return sqlGenerator;
    }

    public ResultSetAdapter executeQuery(Statement stmt, String sql) throws SQLException {
        return new ResultSetAdapter(stmt.executeQuery(sql));
    }

    public String getDBType() {
        return "postgres";
    }
}
