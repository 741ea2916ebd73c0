package com.adventnet.db.api;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SqlWriter;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.PersistenceBean;
import com.adventnet.persistence.TxManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicBoolean;

// Stand-in for the maker's relational access point: JDBC connections to PostgreSQL and query execution.
// Settings: system properties db.url / db.user / db.password, or the same keys in the file named by
// system property db.settings (default ./conf/database.properties). Default URL points at this machine.
public class RelationalAPI {
    private static final RelationalAPI INSTANCE = new RelationalAPI();
    private final Properties settings = new Properties();
    private final DBAdapter adapter = new DBAdapter(this);
    private final Map<String, Deque<Connection>> idle = new ConcurrentHashMap<>();

    private RelationalAPI() {
        String file = System.getProperty("db.settings", "conf/database.properties");
        try (InputStream in = new FileInputStream(file)) {
            settings.load(in);
        } catch (IOException e) {
            // no settings file: system properties and defaults apply
        }
    }

    public static RelationalAPI getInstance() {
        return INSTANCE;
    }

    public String getSetting(String key, String def) {
        return System.getProperty(key, settings.getProperty(key, def));
    }

    /** A connection of its own (used by the transaction manager and for non-transactional work), taking the program's SQL in MySQL's forms. */
    public Connection openConnection() throws SQLException {
        String url = getSetting("db.url", "jdbc:postgresql://localhost:5432/appdb?stringtype=unspecified");
        Deque<Connection> free = idle.computeIfAbsent(url, u -> new ConcurrentLinkedDeque<>());
        Connection c;
        while ((c = free.poll()) != null && !c.isValid(5)) {
            c.close();
        }
        if (c == null) {
            // Each statement planned anew, as on a new connection: the program changes its forms' tables while it runs.
            Properties login = new Properties();
            login.setProperty("user", getSetting("db.user", "postgres"));
            login.setProperty("password", getSetting("db.password", ""));
            login.setProperty("prepareThreshold", "0");
            c = DriverManager.getConnection(url, login);
        }
        return MySqlForms.connection(reused(c, free));
    }

    /** The connection whose close gives it back, its transaction rolled back, for the next caller (a new one costs the database a process); closed, it refuses use. */
    private static Connection reused(Connection c, Deque<Connection> free) {
        AtomicBoolean closed = new AtomicBoolean(), changed = new AtomicBoolean();
        return (Connection) Proxy.newProxyInstance(RelationalAPI.class.getClassLoader(), new Class<?>[] {Connection.class}, (p, m, a) -> {
            if (m.getName().equals("isClosed")) {
                return closed.get() || c.isClosed();
            }
            if (m.getName().equals("close")) {
                if (!closed.getAndSet(true) && !c.isClosed()) {
                    try {
                        if (!c.getAutoCommit()) {
                            c.rollback();
                            c.setAutoCommit(true);
                        }
                        c.setReadOnly(false);
                    } catch (SQLException e) {
                        changed.set(true);
                    }
                    if (changed.get() || free.size() >= 32) {
                        c.close();
                    } else {
                        free.push(c);
                    }
                }
                return null;
            }
            if (closed.get()) {
                throw new SQLException("This connection has been closed.");
            }
            changed.compareAndSet(false, m.getName().matches("setTransactionIsolation|setCatalog|setSchema|setTypeMap|setHoldability|setClientInfo"));
            try {
                return m.invoke(c, a);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    /** The current transaction's connection (closing it leaves the transaction open), else a new one. */
    public Connection getConnection() throws SQLException {
        Connection tx = TxManager.getInstance().currentConnection();
        return tx != null ? TxManager.nonClosing(tx) : openConnection();
    }

    public DBAdapter getDBAdapter() {
        return adapter;
    }

    /** The SELECT with its criteria's values written in (the caller binds only the values it adds). */
    public String getSelectSQL(Query query) throws QueryConstructionException {
        return SqlWriter.inline(SqlWriter.query(query));
    }

    public String getUpdateSQL(UpdateQuery query) throws QueryConstructionException {
        return SqlWriter.inline(SqlWriter.update(query));
    }

    /** INSERT statement of the columns (values as "?", bound by the caller in the map's order). */
    public String getInsertSQL(String tableName, java.util.LinkedHashMap<com.adventnet.ds.query.Column, Object> columnMap) throws QueryConstructionException {
        List<String> cols = new java.util.ArrayList<>();
        for (com.adventnet.ds.query.Column c : columnMap.keySet()) {
            cols.add(c.getColumnName());
        }
        return SqlWriter.insert(tableName, cols, new java.util.ArrayList<>(columnMap.values())).getSQL();
    }

    /** UPDATE statement of the columns and criteria (values as "?": the columns' first, then the criteria's). */
    public String getUpdateSQL(String tableName, java.util.LinkedHashMap<com.adventnet.ds.query.Column, Object> columnMap, Criteria criteria) throws QueryConstructionException {
        com.adventnet.ds.query.UpdateQueryImpl u = new com.adventnet.ds.query.UpdateQueryImpl(tableName);
        for (java.util.Map.Entry<com.adventnet.ds.query.Column, Object> e : columnMap.entrySet()) {
            u.setUpdateColumn(e.getKey().getColumnName(), e.getValue());
        }
        u.setCriteria(criteria);
        return SqlWriter.update(u).getSQL();
    }

    /** The query as it is run (this stand-in has no rewrite rules, so a copy of a select query, other queries as given). */
    public Query getModifiedQuery(Query query) throws QueryConstructionException {
        return query instanceof com.adventnet.ds.query.SelectQuery ? (Query) ((com.adventnet.ds.query.SelectQuery) query).clone() : query;
    }

    /** Runs the statements of the ALTER TABLE query (unless it is marked not executable) and drops the cached definition. */
    public void alterTable(com.adventnet.ds.query.AlterTableQuery query) throws SQLException, QueryConstructionException {
        if (query.isExecutable()) {
            try (Connection c = getConnection(); Statement st = c.createStatement()) {
                for (String s : query.toSQL()) {
                    st.execute(s);
                }
            }
        }
        com.adventnet.db.persistence.metadata.util.MetaDataUtil.forget(query.getTableName());
    }

    public String getDeleteSQL(DeleteQuery query) throws QueryConstructionException {
        return SqlWriter.inline(SqlWriter.delete(query));
    }

    public String getDeleteSQL(String tableName, Criteria criteria) throws QueryConstructionException {
        return SqlWriter.inline(SqlWriter.delete(tableName, criteria));
    }

    /** Runs the query; the DataSet owns the statement and result set (close it; the connection stays with the caller). */
    public DataSet executeQuery(Query query, Connection conn) throws QueryConstructionException, SQLException {
        if (query instanceof SelectQuery) {
            // "*" of known tables is read back column by column (the DataSet's query names each column and its table).
            try {
                query = PersistenceBean.withTableColumns((SelectQuery) query);
            } catch (DataAccessException e) {
                // a table without a definition here is selected as written
            }
        }
        SqlWriter.Sql sql = SqlWriter.query(query);
        PreparedStatement ps = conn.prepareStatement(sql.getSQL());
        bind(ps, sql.getParams());
        return new DataSet(ps, ps.executeQuery(), query);
    }

    public DataSet executeQuery(String sql, Connection conn) throws SQLException {
        Statement st = conn.createStatement();
        return new DataSet(st, st.executeQuery(sql), null);
    }

    public DataSet executeQuery(PreparedStatement ps, Query query) throws SQLException {
        return new DataSet(null, ps.executeQuery(), query);
    }

    public int executeUpdate(PreparedStatement ps) throws SQLException {
        return ps.executeUpdate();
    }

    public int[] executeBatch(PreparedStatement ps) throws SQLException {
        return ps.executeBatch();
    }

    public boolean execute(Connection conn, String sql) throws SQLException {
        try (Statement st = conn.createStatement()) {
            return st.execute(sql);
        }
    }

    public boolean execute(String sql) throws SQLException {
        try (Connection c = getConnection()) {
            return execute(c, sql);
        }
    }

    /** Runs an UPDATE / DELETE / INSERT with its bound values; returns the affected row count. */
    public int executeUpdate(SqlWriter.Sql sql) throws SQLException {
        try (Connection c = getConnection(); PreparedStatement ps = c.prepareStatement(sql.getSQL())) {
            bind(ps, sql.getParams());
            return ps.executeUpdate();
        }
    }

    public void setValue(PreparedStatement ps, int index, int sqlType, Object value) throws SQLException {
        if (value == null) {
            ps.setNull(index, sqlType);
        } else {
            ps.setObject(index, toJdbc(value), sqlType);
        }
    }

    /** Binds the values at their "?" positions; SLOT positions are left for the caller. */
    public static void bind(PreparedStatement ps, List<Object> params) throws SQLException {
        for (int i = 0; i < params.size(); i++) {
            if (params.get(i) == SqlWriter.SLOT) {
                continue;
            }
            Object v = toJdbc(params.get(i));
            if (v == null) {
                ps.setNull(i + 1, java.sql.Types.NULL);
            } else {
                ps.setObject(i + 1, v);
            }
        }
    }

    /** Values JDBC cannot bind as they are (dates, enums, JSON, holders) become bindable ones. */
    public static Object toJdbc(Object v) {
        if (v instanceof java.util.Date && !(v instanceof java.sql.Date || v instanceof java.sql.Time || v instanceof java.sql.Timestamp)) {
            return new java.sql.Timestamp(((java.util.Date) v).getTime());
        }
        if (v instanceof Enum || v instanceof org.json.JSONObject || v instanceof org.json.JSONArray || v instanceof Character) {
            return v.toString();
        }
        if (v instanceof java.time.LocalDateTime) {
            return java.sql.Timestamp.valueOf((java.time.LocalDateTime) v);
        }
        if (v instanceof com.adventnet.persistence.internal.UniqueValueHolder) {
            return toJdbc(((com.adventnet.persistence.internal.UniqueValueHolder) v).getValue());
        }
        if (v instanceof java.io.ByteArrayInputStream) {
            java.io.ByteArrayInputStream stream = (java.io.ByteArrayInputStream) v;
            stream.reset();
            byte[] bytes = stream.readAllBytes();
            stream.reset();
            return bytes;
        }
        return v;
    }

    /** A value read from the database as the persistence layer gives it: a binary (BLOB) column's as a stream. */
    public static Object fromJdbc(Object v) {
        return v instanceof byte[] ? new java.io.ByteArrayInputStream((byte[]) v) : v;
    }
}
