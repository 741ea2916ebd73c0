package com.adventnet.ds.query;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

// Stand-in for the maker's forward-only query result (1-based column indices, names case-insensitive).
public class DataSet implements AutoCloseable {
    private final Statement statement;
    private final ResultSet rs;
    private final Query query;

    public DataSet(Statement statement, ResultSet rs, Query query) {
        this.statement = statement;
        this.rs = rs;
        this.query = query;
    }

    public boolean next() throws SQLException {
        return rs.next();
    }

    public Object getValue(int index) throws SQLException {
        return counted(index, stream(rs, index, rs.getObject(index)));
    }

    public Object getValue(String name) throws SQLException {
        return counted(index(name), stream(rs, index(name), rs.getObject(index(name))));
    }

    /** A text column (.ci/schema.py STREAMS) reads back as the stream its bean reads, as the persistence layer gives it. */
    public static Object stream(ResultSet rs, int index, Object v) throws SQLException {
        return v instanceof String && "text".equals(rs.getMetaData().getColumnTypeName(index)) ? new java.io.ByteArrayInputStream(((String) v).getBytes(java.nio.charset.StandardCharsets.UTF_8)) : v;
    }

    /** A COUNT column reads back as an Integer unless its type is set to BIGINT (callers cast by that type). */
    private Object counted(int index, Object v) {
        if (v instanceof Long && query instanceof SelectQuery && index <= ((SelectQuery) query).getSelectColumns().size()) {
            Column c = ((SelectQuery) query).getSelectColumns().get(index - 1);
            if (c instanceof Function && "COUNT".equalsIgnoreCase(((Function) c).getFunctionName()) && c.getType() != java.sql.Types.BIGINT) {
                return ((Long) v).intValue();
            }
        }
        return v;
    }

    public Object getValue(int index, int sqlType) throws SQLException {
        return rs.getObject(index);
    }

    public String getString(int index) throws SQLException {
        return rs.getString(index);
    }

    public String getString(String name) throws SQLException {
        return rs.getString(index(name));
    }

    public Long getLong(int index) throws SQLException {
        long v = rs.getLong(index);
        return rs.wasNull() ? null : v;
    }

    public Integer getInt(int index) throws SQLException {
        int v = rs.getInt(index);
        return rs.wasNull() ? null : v;
    }

    public int getColumnCount() throws SQLException {
        return rs.getMetaData().getColumnCount();
    }

    public String getColumnName(int index) throws SQLException {
        return rs.getMetaData().getColumnLabel(index);
    }

    /** SQL type name of a result column (e.g. BIGINT, VARCHAR); null for a vendor type JDBC does not name. */
    public String getColumnDataType(int index) throws SQLException {
        int type = rs.getMetaData().getColumnType(index);
        try {
            return java.sql.JDBCType.valueOf(type).getName();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** 1-based position of a result column; matches the label case-insensitively. */
    public int index(String name) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            if (md.getColumnLabel(i).equalsIgnoreCase(name)) {
                return i;
            }
        }
        throw new SQLException("No column " + name + " in result");
    }

    public Query getSelectQuery() {
        return query;
    }

    public ResultSet getResultSet() {
        return rs;
    }

    @Override
    public void close() throws SQLException {
        rs.close();
        if (statement != null) {
            statement.close();
        }
    }
}
