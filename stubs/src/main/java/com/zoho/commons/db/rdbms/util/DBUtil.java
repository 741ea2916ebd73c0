package com.zoho.commons.db.rdbms.util;

import com.adventnet.db.api.RelationalAPI;
import com.zoho.commons.exception.sql.ZCLSQLException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// Stand-in for the maker's database helpers: next key of a generated (serial / identity) column.
public final class DBUtil {
    private DBUtil() {
    }

    /** Takes the next value of the column's sequence; the caller writes it as the key. */
    public static Long getNextGeneratedId(String tableName, String columnName) {
        String sql = "SELECT nextval(pg_get_serial_sequence(?, ?))";
        try (Connection c = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, tableName.toLowerCase());
            ps.setString(2, columnName.toLowerCase());
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                long v = rs.getLong(1);
                if (rs.wasNull()) {
                    throw new ZCLSQLException("No generated key sequence for " + tableName + "." + columnName);
                }
                return v;
            }
        } catch (SQLException e) {
            throw new ZCLSQLException(e.getMessage(), e);
        }
    }
}
