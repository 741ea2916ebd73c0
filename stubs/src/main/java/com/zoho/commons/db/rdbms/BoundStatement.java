package com.zoho.commons.db.rdbms;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.SqlWriter;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.exception.sql.BatchUpdateException;
import com.zoho.commons.exception.sql.QueryTimeoutException;
import com.zoho.commons.exception.sql.ZCLSQLException;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

// Stand-in base of the maker's prepared statements: SQL from a query object whose placeholder values
// (PREPARED_STMT_CONST) the caller sets by position 1..n; the query's own values are bound here.
public abstract class BoundStatement implements AutoCloseable {
    protected final SqlWriter.Sql sql;
    protected final Connection connection;
    protected final PreparedStatement statement;
    private final List<Integer> slots = new ArrayList<>();
    private final int batchLimit;
    private int pending;
    private final List<int[]> flushed = new ArrayList<>();

    protected BoundStatement(SqlWriter.Sql sql, int batchLimit) {
        this.sql = sql;
        this.batchLimit = batchLimit;
        for (int i = 0; i < sql.getParams().size(); i++) {
            if (sql.getParams().get(i) == SqlWriter.SLOT) {
                slots.add(i + 1);
            }
        }
        Connection c = null;
        try {
            c = RelationalAPI.getInstance().getConnection();
            this.statement = c.prepareStatement(sql.getSQL());
            this.connection = c;
        } catch (SQLException e) {
            closeQuietly(c);
            throw wrap(e, sql);
        }
    }

    /** The unchecked error for a JDBC failure: statement timeouts and failed batches get their own kinds. */
    static ZCLSQLException wrap(SQLException e, Object sql) {
        String msg = e.getMessage() + " [" + sql + "]";
        if ("57014".equals(e.getSQLState())) {
            return new QueryTimeoutException(msg, e);
        }
        if (e instanceof java.sql.BatchUpdateException) {
            return new BatchUpdateException(msg, e);
        }
        return new ZCLSQLException(msg, e);
    }

    private static void closeQuietly(Connection c) {
        if (c != null) {
            try {
                c.close();
            } catch (SQLException ignored) {
                // closing after a failure
            }
        }
    }

    /** Number of values the caller sets. */
    public int getPlaceholderCount() {
        return slots.size();
    }

    private int position(int index) {
        if (index < 1 || index > slots.size()) {
            throw new ZCLSQLException("Placeholder index " + index + " out of 1.." + slots.size() + " [" + sql + "]");
        }
        return slots.get(index - 1);
    }

    public void setValue(int index, ColumnDataType type, Object value) {
        setValue(index, type.getSQLType(), value);
    }

    /** The value bound as the named data type (CHAR, BIGINT, TIMESTAMP ...). */
    public void setValue(int index, String dataType, Object value) {
        setValue(index, com.adventnet.db.persistence.metadata.DataTypeManager.getJavaSQLType(dataType), value);
    }

    public void setValue(int index, int sqlType, Object value) {
        int p = position(index);
        try {
            if (value == null) {
                statement.setNull(p, sqlType);
            } else if (value instanceof InputStream) {
                statement.setBinaryStream(p, (InputStream) value);
            } else if (value instanceof Time) {
                statement.setTime(p, ((Time) value).getSQLTime());
            } else if (sqlType == Types.TIMESTAMP && value instanceof Number) {
                statement.setTimestamp(p, new java.sql.Timestamp(((Number) value).longValue()));
            } else if (sqlType == Types.BOOLEAN && value instanceof String) {
                statement.setBoolean(p, Boolean.parseBoolean((String) value));
            } else {
                statement.setObject(p, RelationalAPI.toJdbc(value), sqlType);
            }
        } catch (SQLException e) {
            throw new ZCLSQLException(e);
        }
    }

    /** Binds the query's own values (JDBC keeps them, but a batch entry takes a fresh copy). */
    protected void bindFixed() throws SQLException {
        RelationalAPI.bind(statement, sql.getParams());
    }

    public int executeUpdate() {
        try {
            bindFixed();
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw wrap(e, sql);
        }
    }

    /** Adds the current values to the batch; with a batch limit, a full batch is sent at once. */
    public void addBatch() {
        try {
            bindFixed();
            statement.addBatch();
            pending++;
            if (batchLimit > 0 && pending >= batchLimit) {
                flushed.add(statement.executeBatch());
                pending = 0;
            }
        } catch (SQLException e) {
            throw wrap(e, sql);
        }
    }

    /** Sends the batched rows; the counts cover every row batched since the last call. */
    public int[] executeBatch() {
        try {
            if (pending > 0) {
                flushed.add(statement.executeBatch());
                pending = 0;
            }
            int n = 0;
            for (int[] f : flushed) {
                n += f.length;
            }
            int[] all = new int[n];
            int i = 0;
            for (int[] f : flushed) {
                System.arraycopy(f, 0, all, i, f.length);
                i += f.length;
            }
            flushed.clear();
            return all;
        } catch (SQLException e) {
            throw wrap(e, sql);
        }
    }

    /** Drops the rows batched and not yet sent. */
    public void clearBatch() {
        try {
            statement.clearBatch();
            pending = 0;
        } catch (SQLException e) {
            throw new ZCLSQLException(e);
        }
    }

    public String getSQL() {
        return sql.getSQL();
    }

    @Override
    public void close() {
        try {
            statement.close();
        } catch (SQLException e) {
            throw new ZCLSQLException(e);
        } finally {
            closeQuietly(connection);
        }
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
