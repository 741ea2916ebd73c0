package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.personality.PersonalityConfigurationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// Stand-in for the maker's query builder: SELECT of all columns of a group of tables, joined along their foreign keys
// (the first table is the base; optional tables are LEFT JOINed).
public final class QueryConstructor {
    private QueryConstructor() {
    }

    public static SelectQuery get(String tableName, Criteria criteria) throws DataAccessException {
        List<String> t = new ArrayList<>();
        t.add(tableName);
        return get(t, criteria);
    }

    public static SelectQuery get(List tableNames, Criteria criteria) throws DataAccessException {
        return get(tableNames, new ArrayList<>(), criteria);
    }

    /** Rows matching any of the condition rows. */
    public static SelectQuery get(List tableNames, List conditions) throws DataAccessException {
        return get(tableNames, anyOf(conditions));
    }

    public static SelectQuery get(String tableName, Row condition) throws DataAccessException {
        List<String> t = new ArrayList<>();
        t.add(tableName);
        return get(t, condition);
    }

    public static SelectQuery getForPersonality(String personalityName, List conditions) throws DataAccessException {
        return getForPersonality(personalityName, anyOf(conditions));
    }

    public static SelectQuery getForPersonalities(List personalityNames, List optionalPersonalityNames, Criteria criteria) throws DataAccessException {
        List<String> tables = new ArrayList<>();
        List<String> optional = new ArrayList<>();
        for (Object p : personalityNames) {
            boolean opt = optionalPersonalityNames != null && optionalPersonalityNames.contains(p);
            for (String t : PersonalityConfigurationUtil.getConstituentTables((String) p)) {
                if (!tables.contains(t)) {
                    tables.add(t);
                }
                if (opt && !tables.get(0).equals(t)) {
                    optional.add(t);
                }
            }
            optional.addAll(PersonalityConfigurationUtil.getOptionalTables((String) p));
        }
        return get(tables, optional, criteria);
    }

    private static Criteria anyOf(List conditions) {
        Criteria c = null;
        for (Object o : conditions) {
            Criteria one = formCriteria((Row) o);
            if (one != null) {
                c = c == null ? one : c.or(one);
            }
        }
        return c;
    }

    public static SelectQuery get(List tableNames, Row condition) throws DataAccessException {
        return get(tableNames, formCriteria(condition));
    }

    public static SelectQuery get(List tableNames, List optionalTableNames, Row condition) throws DataAccessException {
        return get(tableNames, optionalTableNames, formCriteria(condition));
    }

    public static SelectQuery get(List tableNames, List optionalTableNames, Criteria criteria) throws DataAccessException {
        if (tableNames == null || tableNames.isEmpty()) {
            throw new DataAccessException("No tables given");
        }
        String base = (String) tableNames.get(0);
        SelectQuery q = new SelectQueryImpl(Table.getTable(base));
        List<String> joined = new ArrayList<>();
        joined.add(base);
        addColumns(q, base);
        for (Object o : tableNames) {
            String t = (String) o;
            if (!joined.contains(t)) {
                join(q, joined, t, optionalTableNames != null && optionalTableNames.contains(t) ? Join.LEFT_JOIN : Join.INNER_JOIN);
            }
        }
        q.setCriteria(criteria);
        return q;
    }

    public static SelectQuery getForPersonality(String personalityName, Criteria criteria) throws DataAccessException {
        return get(PersonalityConfigurationUtil.getConstituentTables(personalityName), PersonalityConfigurationUtil.getOptionalTables(personalityName), criteria);
    }

    public static SelectQuery getForPersonality(String personalityName, Row condition) throws DataAccessException {
        return getForPersonality(personalityName, formCriteria(condition));
    }

    public static SelectQuery getForPersonalities(List personalityNames, Criteria criteria) throws DataAccessException {
        List<String> tables = new ArrayList<>();
        List<String> optional = new ArrayList<>();
        for (Object p : personalityNames) {
            for (String t : PersonalityConfigurationUtil.getConstituentTables((String) p)) {
                if (!tables.contains(t)) {
                    tables.add(t);
                }
            }
            optional.addAll(PersonalityConfigurationUtil.getOptionalTables((String) p));
        }
        return get(tables, optional, criteria);
    }

    public static SelectQuery getForPersonalities(List personalityNames, Row condition) throws DataAccessException {
        return getForPersonalities(personalityNames, formCriteria(condition));
    }

    public static SelectQuery getForPersonalities(List personalityNames, List conditions) throws DataAccessException {
        return getForPersonalities(personalityNames, anyOf(conditions));
    }

    /** Equality criteria on the row's non-null values. */
    public static Criteria formCriteria(Row row) {
        Criteria c = null;
        if (row == null) {
            return null;
        }
        for (String col : row.getColumns()) {
            Object v = row.get(col);
            if (v != null && !Row.unset(v)) {
                Criteria one = new Criteria(Column.getColumn(row.getTableName(), col), v, Criteria.EQUAL);
                c = c == null ? one : c.and(one);
            }
        }
        return c;
    }

    private static TableDefinition tableDefinition(String table) throws DataAccessException {
        try {
            return MetaDataUtil.getTableDefinitionByName(table);
        } catch (MetaDataException e) {
            throw new DataAccessException("Unknown table " + table, e);
        }
    }

    private static void addColumns(SelectQuery q, String table) throws DataAccessException {
        TableDefinition td = tableDefinition(table);
        if (td == null) {
            throw new DataAccessException("Unknown table " + table);
        }
        for (String c : td.getColumnNames()) {
            q.addSelectColumn(Column.getColumn(table, c));
        }
    }

    private static void join(SelectQuery q, List<String> joined, String table, int type) throws DataAccessException {
        for (String other : joined) {
            ForeignKeyDefinition fk = getSuitableFK(table, other);
            if (fk != null) {
                q.addJoin(new Join(other, table, columns(fk, false), columns(fk, true), type));
            } else if ((fk = getSuitableFK(other, table)) != null) {
                q.addJoin(new Join(other, table, columns(fk, true), columns(fk, false), type));
            } else {
                continue;
            }
            joined.add(table);
            addColumns(q, table);
            return;
        }
        throw new DataAccessException("No foreign key joins " + table + " to " + joined);
    }

    private static String[] columns(ForeignKeyDefinition fk, boolean slave) {
        List<ForeignKeyColumnDefinition> cols = fk.getForeignKeyColumns();
        String[] out = new String[cols.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = slave ? cols.get(i).getLocalColumnDefinition().getColumnName() : cols.get(i).getReferencedColumnDefinition().getColumnName();
        }
        return out;
    }

    /** The foreign key from the slave table to the master table (first one found), or null. */
    public static ForeignKeyDefinition getSuitableFK(String slaveTable, String masterTable) throws DataAccessException {
        TableDefinition td = tableDefinition(slaveTable);
        if (td != null) {
            for (ForeignKeyDefinition fk : td.getForeignKeyList()) {
                if (masterTable.equalsIgnoreCase(fk.getMasterTableName())) {
                    return fk;
                }
            }
        }
        return readFK(slaveTable, masterTable);
    }

    /** As getSuitableFK; with either direction, a key from the master table to the slave table also counts. */
    public static ForeignKeyDefinition getSuitableFK(String slaveTable, String masterTable, boolean eitherDirection) throws DataAccessException {
        ForeignKeyDefinition fk = getSuitableFK(slaveTable, masterTable);
        return fk == null && eitherDirection ? getSuitableFK(masterTable, slaveTable) : fk;
    }

    private static ColumnDefinition columnDefinition(String table, String column) {
        ColumnDefinition cd = new ColumnDefinition();
        cd.setTableName(table);
        cd.setColumnName(column.toUpperCase());
        return cd;
    }

    private static ForeignKeyDefinition readFK(String slaveTable, String masterTable) throws DataAccessException {
        String sql = "SELECT c.conname, a1.attname, a2.attname FROM pg_constraint c"
                + " CROSS JOIN LATERAL unnest(c.conkey, c.confkey) WITH ORDINALITY AS k(ck, fk, n)"
                + " JOIN pg_attribute a1 ON a1.attrelid = c.conrelid AND a1.attnum = k.ck"
                + " JOIN pg_attribute a2 ON a2.attrelid = c.confrelid AND a2.attnum = k.fk"
                + " WHERE c.contype = 'f' AND lower(c.conrelid::regclass::text) = lower(?) AND lower(c.confrelid::regclass::text) = lower(?)"
                + " ORDER BY c.conname, k.n";
        ForeignKeyDefinition fk = null;
        try (Connection c = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, slaveTable);
            ps.setString(2, masterTable);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    if (fk == null) {
                        fk = new ForeignKeyDefinition();
                        fk.setName(rs.getString(1));
                        fk.setSlaveTableName(slaveTable);
                        fk.setMasterTableName(masterTable);
                    } else if (!fk.getName().equals(rs.getString(1))) {
                        break;
                    }
                    ForeignKeyColumnDefinition col = new ForeignKeyColumnDefinition();
                    col.setLocalColumnDefinition(columnDefinition(slaveTable, rs.getString(2)));
                    col.setReferencedColumnDefinition(columnDefinition(masterTable, rs.getString(3)));
                    fk.addForeignKeyColumns(col);
                }
            }
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
        return fk;
    }
}
