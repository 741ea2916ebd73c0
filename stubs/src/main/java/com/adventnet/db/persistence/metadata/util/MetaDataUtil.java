package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.DataTypeManager;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the maker's metadata registry: table definitions registered in code or read from information_schema,
// with the foreign keys of the entity beans (foreign-keys.tsv, written by .ci/schema.py; not enforced by the database).
public final class MetaDataUtil {
    private static final Map<String, TableDefinition> TABLES = new ConcurrentHashMap<>();
    private static final List<String[]> BEAN_KEYS = readBeanKeys();
    private static final Map<String, DataDictionary> MODULES = new ConcurrentHashMap<>();

    private MetaDataUtil() {
    }

    public static void register(TableDefinition td) {
        TABLES.put(td.getTableName().toLowerCase(), td);
    }

    public static void forget(String tableName) {
        TABLES.remove(tableName.toLowerCase());
    }

    /** The definitions known so far (registered or read before). */
    public static java.util.Collection<TableDefinition> getRegisteredTableDefinitions() {
        return new ArrayList<>(TABLES.values());
    }

    /** A definition already known (no database look-up). */
    public static TableDefinition findRegistered(String tableName) {
        return tableName == null ? null : TABLES.get(tableName.toLowerCase());
    }

    public static TableDefinition getTableDefinitionByName(String tableName) throws MetaDataException {
        TableDefinition td = findRegistered(tableName);
        if (td == null && tableName != null) {
            td = readFromDatabase(tableName);
            if (td != null) {
                register(td);
            }
        }
        return td;
    }

    public static TableDefinition getTableDefinitionByName(String tableName, boolean reload) throws MetaDataException {
        if (reload) {
            forget(tableName);
        }
        return getTableDefinitionByName(tableName);
    }

    /** Registers a module's data dictionary and the table definitions it holds. */
    public static void addDataDictionaryConfiguration(DataDictionary dd) throws MetaDataException {
        if (MODULES.putIfAbsent(dd.getName(), dd) != null) {
            throw new MetaDataException("Module " + dd.getName() + " is already registered");
        }
        for (TableDefinition td : dd.getTableDefinitions()) {
            register(td);
        }
    }

    /** Forgets a module's data dictionary and its table definitions. */
    public static void removeDataDictionaryConfiguration(String moduleName) throws MetaDataException {
        DataDictionary dd = MODULES.remove(moduleName);
        if (dd != null) {
            for (TableDefinition td : dd.getTableDefinitions()) {
                forget(td.getTableName());
            }
        }
    }

    public static DataDictionary getDataDictionary(String moduleName) throws MetaDataException {
        return moduleName == null ? null : MODULES.get(moduleName);
    }

    public static Set<String> getAllModuleNames() throws MetaDataException {
        return new LinkedHashSet<>(MODULES.keySet());
    }

    /** The module the table belongs to, or null when the table is not part of a registered module. */
    public static String getModuleNameOfTable(String tableName) throws MetaDataException {
        TableDefinition td = getTableDefinitionByName(tableName);
        if (td != null && td.getModuleName() != null) {
            return td.getModuleName();
        }
        for (DataDictionary dd : MODULES.values()) {
            if (dd.getTableDefinitionByName(tableName) != null) {
                return dd.getName();
            }
        }
        return null;
    }

    /** The foreign keys between the two tables, in either direction (keys of the first table first). */
    public static List<ForeignKeyDefinition> getForeignKeys(String tableName1, String tableName2) throws MetaDataException {
        List<ForeignKeyDefinition> out = new ArrayList<>();
        out.addAll(keysTo(tableName1, tableName2));
        if (!tableName1.equalsIgnoreCase(tableName2)) {
            out.addAll(keysTo(tableName2, tableName1));
        }
        return out;
    }

    private static List<ForeignKeyDefinition> keysTo(String slaveTable, String masterTable) throws MetaDataException {
        List<ForeignKeyDefinition> out = new ArrayList<>();
        TableDefinition td = getTableDefinitionByName(slaveTable);
        if (td != null) {
            for (ForeignKeyDefinition fk : td.getForeignKeyList()) {
                if (masterTable.equalsIgnoreCase(fk.getMasterTableName())) {
                    out.add(fk);
                }
            }
        }
        return out;
    }

    /** Of two tables joined by a foreign key, the one that is referenced. */
    public static String getMasterTableName(String tableName1, String tableName2) throws MetaDataException {
        if (!keysTo(tableName1, tableName2).isEmpty()) {
            return tableName2;
        }
        if (!keysTo(tableName2, tableName1).isEmpty()) {
            return tableName1;
        }
        throw new MetaDataException("No foreign key between " + tableName1 + " and " + tableName2);
    }

    /** The foreign keys of other tables that reference the table; null when there are none. */
    public static List<ForeignKeyDefinition> getReferringForeignKeyDefinitions(String masterTableName) throws MetaDataException {
        Set<String> slaves = new LinkedHashSet<>();
        for (TableDefinition td : TABLES.values()) {
            for (ForeignKeyDefinition fk : td.getForeignKeyList()) {
                if (masterTableName.equalsIgnoreCase(fk.getMasterTableName())) {
                    slaves.add(td.getTableName());
                }
            }
        }
        for (String[] k : BEAN_KEYS) {
            if (k[2].equalsIgnoreCase(masterTableName) && findRegistered(k[0]) == null) {
                slaves.add(k[0]);
            }
        }
        String sql = "SELECT DISTINCT c.conrelid::regclass::text FROM pg_constraint c WHERE c.contype = 'f'"
                + " AND lower(c.confrelid::regclass::text) = lower(?)";
        try (Connection c = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, masterTableName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    if (findRegistered(rs.getString(1)) == null) {
                        slaves.add(rs.getString(1));
                    }
                }
            }
        } catch (SQLException e) {
            throw new MetaDataException("Cannot read foreign keys referring to " + masterTableName + ": " + e.getMessage(), e);
        }
        List<ForeignKeyDefinition> out = new ArrayList<>();
        for (String slave : slaves) {
            out.addAll(keysTo(slave, masterTableName));
        }
        return out.isEmpty() ? null : out;
    }

    /** TABLE_ID of the table in the TableDetails metadata table; null when it is not listed. */
    public static Long readTableID(String tableName) throws MetaDataException {
        try (Connection c = RelationalAPI.getInstance().getConnection();
             PreparedStatement ps = c.prepareStatement("SELECT TABLE_ID FROM TableDetails WHERE lower(TABLE_NAME) = lower(?)")) {
            ps.setString(1, tableName);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getLong(1) : null;
            }
        } catch (SQLException e) {
            throw new MetaDataException("Cannot read the id of table " + tableName + ": " + e.getMessage(), e);
        }
    }

    public static int getJavaSQLType(String dataType) {
        return DataTypeManager.getJavaSQLType(dataType);
    }

    private static TableDefinition readFromDatabase(String tableName) throws MetaDataException {
        String cols = "SELECT column_name, data_type, character_maximum_length, is_nullable, column_default, is_identity FROM information_schema.columns"
                + " WHERE table_schema = current_schema() AND lower(table_name) = lower(?) ORDER BY ordinal_position";
        String pk = "SELECT k.column_name FROM information_schema.table_constraints c JOIN information_schema.key_column_usage k"
                + " ON c.constraint_name = k.constraint_name AND c.table_schema = k.table_schema"
                + " WHERE c.constraint_type = 'PRIMARY KEY' AND c.table_schema = current_schema() AND lower(c.table_name) = lower(?) ORDER BY k.ordinal_position";
        String fk = "SELECT k.constraint_name, k.column_name, r.table_name, r.column_name FROM information_schema.table_constraints c"
                + " JOIN information_schema.key_column_usage k ON c.constraint_name = k.constraint_name AND c.table_schema = k.table_schema"
                + " JOIN information_schema.referential_constraints rc ON rc.constraint_name = c.constraint_name AND rc.constraint_schema = c.table_schema"
                + " JOIN information_schema.key_column_usage r ON r.constraint_name = rc.unique_constraint_name AND r.table_schema = rc.unique_constraint_schema"
                + " AND r.ordinal_position = k.position_in_unique_constraint"
                + " WHERE c.constraint_type = 'FOREIGN KEY' AND c.table_schema = current_schema() AND lower(c.table_name) = lower(?) ORDER BY k.constraint_name, k.ordinal_position";
        try (Connection c = RelationalAPI.getInstance().getConnection()) {
            TableDefinition td = new TableDefinition();
            td.setTableName(tableName);
            try (PreparedStatement ps = c.prepareStatement(cols)) {
                ps.setString(1, tableName);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        ColumnDefinition cd = new ColumnDefinition();
                        cd.setTableName(tableName);
                        cd.setColumnName(rs.getString(1).toUpperCase());
                        cd.setDataType(DataTypeManager.fromPostgres(rs.getString(2)));
                        int len = rs.getInt(3);
                        cd.setMaxLength(rs.wasNull() ? -1 : len);
                        cd.setNullable("YES".equals(rs.getString(4)));
                        String serial = rs.getString(5);
                        // a serial column (nextval of its sequence) is a generated one, as an identity column
                        cd.setDefaultValue(serial != null && serial.startsWith("nextval(") ? null : serial);
                        if ("YES".equals(rs.getString(6)) || serial != null && serial.startsWith("nextval(")) {
                            // its generator named "Table.COLUMN", as SequenceGeneratorRepository finds it
                            com.adventnet.db.persistence.metadata.UniqueValueGeneration uvg = new com.adventnet.db.persistence.metadata.UniqueValueGeneration();
                            uvg.setGeneratorName(tableName + "." + cd.getColumnName());
                            cd.setUniqueValueGeneration(uvg);
                        }
                        td.addColumnDefinition(cd);
                    }
                }
            }
            if (td.getColumnList().isEmpty()) {
                return null;
            }
            try (PreparedStatement ps = c.prepareStatement(pk)) {
                ps.setString(1, tableName);
                try (ResultSet rs = ps.executeQuery()) {
                    PrimaryKeyDefinition p = new PrimaryKeyDefinition();
                    p.setTableName(tableName);
                    while (rs.next()) {
                        p.addColumnName(rs.getString(1).toUpperCase());
                    }
                    td.setPrimaryKey(p);
                }
            }
            try (PreparedStatement ps = c.prepareStatement(fk)) {
                ps.setString(1, tableName);
                try (ResultSet rs = ps.executeQuery()) {
                    ForeignKeyDefinition f = null;
                    while (rs.next()) {
                        if (f == null || !f.getName().equals(rs.getString(1))) {
                            if (f != null) {
                                td.addForeignKey(f);
                            }
                            f = new ForeignKeyDefinition();
                            f.setName(rs.getString(1));
                            f.setSlaveTableName(tableName);
                            f.setMasterTableName(rs.getString(3));
                        }
                        ColumnDefinition local = new ColumnDefinition();
                        local.setTableName(tableName);
                        local.setColumnName(rs.getString(2).toUpperCase());
                        ColumnDefinition referenced = new ColumnDefinition();
                        referenced.setTableName(rs.getString(3));
                        referenced.setColumnName(rs.getString(4).toUpperCase());
                        ForeignKeyColumnDefinition pair = new ForeignKeyColumnDefinition();
                        pair.setLocalColumnDefinition(local);
                        pair.setReferencedColumnDefinition(referenced);
                        f.addForeignKeyColumns(pair);
                    }
                    if (f != null) {
                        td.addForeignKey(f);
                    }
                }
            }
            for (String[] k : BEAN_KEYS) {
                if (k[0].equalsIgnoreCase(tableName)) {
                    td.addForeignKey(beanKey(k, td.getForeignKeyList().size() + 1));
                }
            }
            return td;
        } catch (SQLException e) {
            throw new MetaDataException("Cannot read metadata of " + tableName + ": " + e.getMessage(), e);
        }
    }

    private static List<String[]> readBeanKeys() {
        List<String[]> out = new ArrayList<>();
        try (java.io.InputStream in = MetaDataUtil.class.getResourceAsStream("/foreign-keys.tsv")) {
            if (in != null) {
                for (String line : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).split("\n")) {
                    if (!line.isBlank()) {
                        out.add(line.split("\t"));
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read foreign-keys.tsv", e);
        }
        return out;
    }

    /** A key of foreign-keys.tsv: slave table, its columns, master table, its columns. */
    private static ForeignKeyDefinition beanKey(String[] k, int n) {
        ForeignKeyDefinition f = new ForeignKeyDefinition();
        f.setName(k[0] + "_FK" + n);
        f.setSlaveTableName(k[0]);
        f.setMasterTableName(k[2]);
        String[] local = k[1].split(",");
        String[] referenced = k[3].split(",");
        for (int i = 0; i < local.length; i++) {
            ColumnDefinition l = new ColumnDefinition();
            l.setTableName(k[0]);
            l.setColumnName(local[i]);
            ColumnDefinition r = new ColumnDefinition();
            r.setTableName(k[2]);
            r.setColumnName(referenced[i]);
            ForeignKeyColumnDefinition pair = new ForeignKeyColumnDefinition();
            pair.setLocalColumnDefinition(l);
            pair.setReferencedColumnDefinition(r);
            f.addForeignKeyColumns(pair);
        }
        return f;
    }
}
