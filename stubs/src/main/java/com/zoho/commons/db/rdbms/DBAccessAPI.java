/*
 * Builds SQL from query objects through SqlWriter and runs it over a JDBC connection taken from
 * RelationalAPI; the DataObject, update and delete calls go through DataAccess instead. JDBC and
 * DataAccess failures reach the caller as the unchecked ZCLSQLException or one of its subtypes.
 * getDataSet passes its open connection and statement to the returned ZCDataSet, and closes them
 * itself only when preparing or running the query fails. Instances are cached by name, and apart
 * from getName each one behaves the same.
 */
package com.zoho.commons.db.rdbms;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SqlWriter;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.options.QueryHint;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.db.rdbms.pojo.ExplainRow;
import com.zoho.commons.exception.sql.ZCLSQLException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the maker's named database access service (every name uses the one configured PostgreSQL database;
// the master / slave choice of the options reads the same database).
public class DBAccessAPI {
    private static final Map<String, DBAccessAPI> INSTANCES = new ConcurrentHashMap<>();
    private final String name;

    private DBAccessAPI(String name) {
        this.name = name;
    }

    public static DBAccessAPI getInstance(String name) {
        return INSTANCES.computeIfAbsent(name, DBAccessAPI::new);
    }

    /** The instance of no particular module. */
    public static DBAccessAPI getNoModuleInstance() {
        return getInstance(NO_MODULE);
    }

    private static final String NO_MODULE = "";

    public String getName() {
        return name;
    }

    /** Most primary keys a complex query may collect before it is split (setting db.complexQueryPKFetchLimit). */
    public int getComplexQueryPKFetchLimit() {
        return Integer.parseInt(RelationalAPI.getInstance().getSetting("db.complexQueryPKFetchLimit", "10000"));
    }

    public ZCDataSet getDataSet(SelectQuery query) {
        return getDataSet(query, null);
    }

    public ZCDataSet getDataSet(SelectQuery query, SelectQueryOptions options) {
        SqlWriter.Sql sql = selectSql(query, options);
        Connection c = null;
        PreparedStatement ps = null;
        try {
            c = RelationalAPI.getInstance().getConnection();
            ps = c.prepareStatement(sql.getSQL());
            RelationalAPI.bind(ps, sql.getParams());
            int timeout = timeoutSeconds(options);
            if (timeout > 0) {
                ps.setQueryTimeout(timeout);
            }
            return new ZCDataSet(c, new DataSet(ps, ps.executeQuery(), query));
        } catch (SQLException e) {
            closeQuietly(ps, c);
            throw BoundStatement.wrap(e, sql);
        }
    }

    /** The PostgreSQL plan of the query, one row per plan line. */
    public Iterator<ExplainRow> getExplainData(SelectQuery query, SelectQueryOptions options) {
        SqlWriter.Sql sql = selectSql(query, options);
        List<ExplainRow> rows = new ArrayList<>();
        try (Connection c = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement("EXPLAIN " + sql.getSQL())) {
            RelationalAPI.bind(ps, sql.getParams());
            int timeout = timeoutSeconds(options);
            if (timeout > 0) {
                ps.setQueryTimeout(timeout);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    rows.add(new ExplainRow(rs.getString(1)));
                }
            }
        } catch (SQLException e) {
            throw BoundStatement.wrap(e, sql);
        }
        return rows.iterator();
    }

    private static void closeQuietly(PreparedStatement ps, Connection c) {
        try {
            if (ps != null) {
                ps.close();
            }
        } catch (SQLException ignored) {
            // closing after a failure
        }
        try {
            if (c != null) {
                c.close();
            }
        } catch (SQLException ignored) {
            // closing after a failure
        }
    }

    private static SqlWriter.Sql selectSql(SelectQuery query, SelectQueryOptions options) {
        SqlWriter.Sql sql = SqlWriter.select(query);
        if (options != null && options.getLockType() != null && !query.isLock()) {
            sql.text.append(options.getLockType().getSQL());
        }
        return sql;
    }

    private static int timeoutSeconds(SelectQueryOptions options) {
        if (options == null) {
            return 0;
        }
        long ms = 0;
        for (QueryHint h : options.getQueryHints()) {
            if (h.getMaxExecutionTime() > 0 && (ms == 0 || h.getMaxExecutionTime() < ms)) {
                ms = h.getMaxExecutionTime();
            }
        }
        return ms == 0 ? 0 : (int) Math.max(1, (ms + 999) / 1000);
    }

    private static int limit(WriteQueryOptions options) {
        return options == null ? 0 : options.getBatchLimit();
    }

    public SelectStatement getSelectStatement(SelectQuery query) {
        return getSelectStatement(query, null);
    }

    /** With a row lock and nothing left to bind, the query runs once here so the lock is held from now on. */
    public SelectStatement getSelectStatement(SelectQuery query, SelectQueryOptions options) {
        SelectStatement st = new SelectStatement(selectSql(query, options), query, timeoutSeconds(options));
        if (options != null && options.getLockType() != null && st.getPlaceholderCount() == 0) {
            try {
                st.executeQuery().close();
            } catch (RuntimeException e) {
                st.close();
                throw e;
            }
        }
        return st;
    }

    /** INSERT with one caller-set value per column, in the collection's order. */
    public InsertStatement getInsertStatement(String tableName, Collection<Column> columns) {
        return getInsertStatement(tableName, columns, null);
    }

    public InsertStatement getInsertStatement(String tableName, Collection<Column> columns, WriteQueryOptions options) {
        return new InsertStatement(SqlWriter.insert(tableName, names(columns), null), limit(options));
    }

    /** INSERT of the map's values (PREPARED_STMT_CONST leaves a value for the caller). */
    public InsertStatement getInsertStatement(String tableName, Map<Column, Object> values) {
        return getInsertStatement(tableName, values, null);
    }

    public InsertStatement getInsertStatement(String tableName, Map<Column, Object> values, WriteQueryOptions options) {
        return new InsertStatement(SqlWriter.insert(tableName, names(values.keySet()), new ArrayList<>(values.values())), limit(options));
    }

    /** Inserts one row of the given values. */
    public int insert(String tableName, Map<Column, Object> values) {
        try (InsertStatement st = getInsertStatement(tableName, values)) {
            return st.executeUpdate();
        }
    }

    public UpdateStatement getUpdateStatement(UpdateQuery query) {
        return getUpdateStatement(query, null);
    }

    public UpdateStatement getUpdateStatement(UpdateQuery query, WriteQueryOptions options) {
        return new UpdateStatement(SqlWriter.update(query), limit(options));
    }

    public UpdateStatement getUpdateStatement(String tableName, Map<Column, Object> values, Criteria criteria) {
        return getUpdateStatement(tableName, values, criteria, null);
    }

    public UpdateStatement getUpdateStatement(String tableName, Map<Column, Object> values, Criteria criteria, WriteQueryOptions options) {
        return getUpdateStatement(updateQuery(tableName, values, criteria), options);
    }

    /** UPDATE with one caller-set value per column, in the collection's order (then the criteria's placeholders). */
    public UpdateStatement getUpdateStatement(String tableName, Collection<Column> columns, Criteria criteria) {
        return getUpdateStatement(tableName, slots(columns), criteria, null);
    }

    private static UpdateQuery updateQuery(String tableName, Map<Column, Object> values, Criteria criteria) {
        UpdateQuery q = new UpdateQueryImpl(tableName);
        for (Map.Entry<Column, Object> e : values.entrySet()) {
            q.setUpdateColumn(e.getKey().getColumnName(), e.getValue());
        }
        q.setCriteria(criteria);
        return q;
    }

    /** Inserts one row, or updates the row with the same key with the update values. */
    public int upsert(String tableName, Map<Column, Object> insertValues, Map<Column, Object> updateValues) {
        try (UpsertStatement st = getUpsertStatement(tableName, insertValues, updateValues)) {
            return st.executeUpdate();
        }
    }

    public DeleteStatement getDeleteStatement(String tableName, Criteria criteria) {
        DeleteQuery q = new DeleteQueryImpl(tableName);
        q.setCriteria(criteria);
        return getDeleteStatement(q);
    }

    public DeleteStatement getDeleteStatement(DeleteQuery query) {
        return new DeleteStatement(SqlWriter.delete(query), 0);
    }

    /** INSERT ... ON CONFLICT (primary key) DO UPDATE: caller sets the insert columns, then the update columns. */
    public UpsertStatement getUpsertStatement(String tableName, Collection<Column> insertColumns, Collection<Column> updateColumns) {
        return getUpsertStatement(tableName, insertColumns, updateColumns, null);
    }

    public UpsertStatement getUpsertStatement(String tableName, Collection<Column> insertColumns, Collection<Column> updateColumns, WriteQueryOptions options) {
        return getUpsertStatement(tableName, slots(insertColumns), slots(updateColumns), options);
    }

    public UpsertStatement getUpsertStatement(String tableName, Map<Column, Object> insertValues, Map<Column, Object> updateValues) {
        return getUpsertStatement(tableName, insertValues, updateValues, null);
    }

    public UpsertStatement getUpsertStatement(String tableName, Map<Column, Object> insertValues, Map<Column, Object> updateValues, WriteQueryOptions options) {
        SqlWriter.Sql sql = SqlWriter.insert(tableName, names(insertValues.keySet()), new ArrayList<>(insertValues.values()));
        sql.text.append(" ON CONFLICT (").append(SqlWriter.quoteAll(conflictColumns(tableName))).append(") DO ");
        if (updateValues.isEmpty()) {
            sql.text.append("NOTHING");
        } else {
            sql.text.append("UPDATE SET ");
            int i = 0;
            for (Map.Entry<Column, Object> e : updateValues.entrySet()) {
                if (i++ > 0) {
                    sql.text.append(", ");
                }
                sql.text.append(SqlWriter.quote(e.getKey().getColumnName())).append(" = ");
                SqlWriter.value(e.getValue(), sql);
            }
        }
        return new UpsertStatement(sql, limit(options));
    }

    private static Map<Column, Object> slots(Collection<Column> columns) {
        Map<Column, Object> m = new LinkedHashMap<>();
        for (Column c : columns) {
            m.put(c, QueryConstants.PREPARED_STMT_CONST);
        }
        return m;
    }

    /** The primary key columns, else those of the first unique key. */
    private static List<String> conflictColumns(String tableName) {
        TableDefinition td;
        try {
            td = MetaDataUtil.getTableDefinitionByName(tableName);
        } catch (MetaDataException e) {
            throw new ZCLSQLException("Unknown table " + tableName, e);
        }
        if (td != null && td.getPrimaryKey() != null && !td.getPrimaryKey().getColumnList().isEmpty()) {
            return td.getPrimaryKey().getColumnList();
        }
        if (td != null) {
            for (UniqueKeyDefinition uk : td.getUniqueKeys()) {
                if (!uk.getColumns().isEmpty()) {
                    return uk.getColumns();
                }
            }
        }
        throw new ZCLSQLException("No primary or unique key on " + tableName + " for an upsert");
    }

    private static List<String> names(Collection<Column> columns) {
        List<String> n = new ArrayList<>();
        for (Column c : columns) {
            n.add(c.getColumnName());
        }
        return n;
    }

    public DataObject getDataObject(SelectQuery query) {
        try {
            return DataAccess.get(query);
        } catch (DataAccessException e) {
            throw new ZCLSQLException(e);
        }
    }

    public DataObject getDataObject(String tableName, Criteria criteria) {
        try {
            return DataAccess.get(tableName, criteria);
        } catch (DataAccessException e) {
            throw new ZCLSQLException(e);
        }
    }

    public int update(UpdateQuery query) {
        try {
            return DataAccess.update(query);
        } catch (DataAccessException e) {
            throw new ZCLSQLException(e);
        }
    }

    public int update(String tableName, Map<Column, Object> values, Criteria criteria) {
        return update(updateQuery(tableName, values, criteria));
    }

    public DataObject update(DataObject dataObject) {
        try {
            return DataAccess.update(dataObject);
        } catch (DataAccessException e) {
            throw new ZCLSQLException(e);
        }
    }

    public int delete(DeleteQuery query) {
        try {
            return DataAccess.delete(query);
        } catch (DataAccessException e) {
            throw new ZCLSQLException(e);
        }
    }

    public int delete(String tableName, Criteria criteria) {
        DeleteQuery q = new DeleteQueryImpl(tableName);
        q.setCriteria(criteria);
        return delete(q);
    }
}
