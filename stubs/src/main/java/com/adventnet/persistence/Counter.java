package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

// Stand-in for the maker's named counters, kept in the table COUNTER_VALUES (NAME, VALUE), created on first use.
public final class Counter {
    private static volatile boolean tableReady;

    private Counter() {
    }

    /** Adds one to the named counter and returns the new value (the first value is 1). */
    public static long nextValue(String name) throws DataAccessException {
        return nextValue(name, 1);
    }

    /** Adds the increment to the named counter (starting from 0) and returns the new value. */
    public static long nextValue(String name, long increment) throws DataAccessException {
        String sql = "INSERT INTO COUNTER_VALUES (NAME, VALUE) VALUES (?, ?) ON CONFLICT (NAME) DO UPDATE SET VALUE = COUNTER_VALUES.VALUE + EXCLUDED.VALUE RETURNING VALUE";
        try (Connection c = RelationalAPI.getInstance().getConnection()) {
            ensureTable(c);
            try (PreparedStatement ps = c.prepareStatement(sql)) {
                ps.setString(1, name);
                ps.setLong(2, increment);
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    return rs.getLong(1);
                }
            }
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    private static void ensureTable(Connection c) throws SQLException {
        if (!tableReady) {
            try (Statement st = c.createStatement()) {
                st.execute("CREATE TABLE IF NOT EXISTS COUNTER_VALUES (NAME VARCHAR(255) PRIMARY KEY, VALUE BIGINT NOT NULL)");
            }
            tableReady = true;
        }
    }
}
