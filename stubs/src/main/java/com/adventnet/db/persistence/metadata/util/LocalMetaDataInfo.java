package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterOperation;
import com.adventnet.ds.query.AlterTableQuery;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

// Stand-in for the maker's local metadata store: the process-wide registry of MetaDataUtil (definitions registered
// or read from the database). Subclasses may keep their own store by overriding the protected store methods.
public class LocalMetaDataInfo implements MetaDataInfo {
    private static final Logger LOGGER = Logger.getLogger(LocalMetaDataInfo.class.getName());

    // ---- the store ----

    protected TableDefinition lookupTable(String tableName) throws MetaDataException {
        return MetaDataUtil.getTableDefinitionByName(tableName);
    }

    protected Collection<TableDefinition> knownTables() {
        return MetaDataUtil.getRegisteredTableDefinitions();
    }

    protected void storeTable(TableDefinition td) {
        MetaDataUtil.register(td);
    }

    protected boolean dropTable(String tableName) {
        boolean known = MetaDataUtil.findRegistered(tableName) != null;
        MetaDataUtil.forget(tableName);
        return known;
    }

    protected DataDictionary lookupDictionary(String moduleName) throws MetaDataException {
        return MetaDataUtil.getDataDictionary(moduleName);
    }

    protected void storeDictionary(DataDictionary dd) throws MetaDataException {
        MetaDataUtil.addDataDictionaryConfiguration(dd);
    }

    // ---- the contract ----

    @Override
    public DataDictionary getDataDictionary(String moduleName) throws MetaDataException {
        return lookupDictionary(moduleName);
    }

    @Override
    public void addDataDictionaryConfiguration(DataDictionary dataDictionary) throws MetaDataException {
        storeDictionary(dataDictionary);
    }

    @Override
    public void addTableDefinition(String moduleName, TableDefinition td) throws MetaDataException {
        validateTableDefinition(td);
        DataDictionary dd = lookupDictionary(moduleName);
        if (dd == null) {
            throw new MetaDataException("Unknown module " + moduleName);
        }
        if (dd.getTableDefinitionByName(td.getTableName()) == null) {
            dd.addTableDefinition(td);
        }
        td.setModuleName(moduleName);
        storeTable(td);
    }

    @Override
    public void alterTableDefinition(AlterTableQuery query) throws MetaDataException {
        TableDefinition old = lookupTable(query.getTableName());
        if (old == null) {
            throw new MetaDataException("Unknown table " + query.getTableName());
        }
        TableDefinition fresh = MetaDataUtil.getTableDefinitionByName(query.getTableName(), true);
        if (fresh == null) {
            throw new MetaDataException("Table " + query.getTableName() + " is not in the database");
        }
        fresh.setModuleName(old.getModuleName());
        storeTable(fresh);
    }

    @Override
    public TableDefinition getTableDefinitionByName(String tableName) throws MetaDataException {
        return lookupTable(tableName);
    }

    @Override
    public ForeignKeyDefinition getForeignKeyDefinitionByName(String foreignKeyName) throws MetaDataException {
        for (TableDefinition td : knownTables()) {
            for (ForeignKeyDefinition fk : td.getForeignKeyList()) {
                if (fk.getName() != null && fk.getName().equalsIgnoreCase(foreignKeyName)) {
                    return fk;
                }
            }
        }
        return null;
    }

    @Override
    public List getAllRelatedTableDefinitions(String tableName) throws MetaDataException {
        List<TableDefinition> out = new ArrayList<>();
        TableDefinition td = lookupTable(tableName);
        if (td != null) {
            for (ForeignKeyDefinition fk : td.getForeignKeyList()) {
                TableDefinition master = lookupTable(fk.getMasterTableName());
                if (master != null && !out.contains(master)) {
                    out.add(master);
                }
            }
        }
        List<ForeignKeyDefinition> referring = referring(tableName, null);
        for (ForeignKeyDefinition fk : referring) {
            TableDefinition slave = lookupTable(fk.getSlaveTableName());
            if (slave != null && !out.contains(slave)) {
                out.add(slave);
            }
        }
        return out.isEmpty() ? null : out;
    }

    @Override
    public List getForeignKeys(String tableName1, String tableName2) throws MetaDataException {
        List<ForeignKeyDefinition> out = new ArrayList<>();
        keys(tableName1, tableName2, out);
        if (!tableName1.equalsIgnoreCase(tableName2)) {
            keys(tableName2, tableName1, out);
        }
        return out.isEmpty() ? null : out;
    }

    private void keys(String slave, String master, List<ForeignKeyDefinition> out) throws MetaDataException {
        TableDefinition td = lookupTable(slave);
        if (td != null) {
            for (ForeignKeyDefinition fk : td.getForeignKeyList()) {
                if (master.equalsIgnoreCase(fk.getMasterTableName())) {
                    out.add(fk);
                }
            }
        }
    }

    /** The module of a known table; null when it is in none. */
    @Override
    public String getModuleNameOfTable(String tableName) {
        for (TableDefinition td : knownTables()) {
            if (td.getTableName().equalsIgnoreCase(tableName)) {
                return td.getModuleName();
            }
        }
        return null;
    }

    @Override
    public boolean removeTableDefinition(String tableName) throws MetaDataException {
        String module = getModuleNameOfTable(tableName);
        if (module != null) {
            DataDictionary dd = lookupDictionary(module);
            if (dd != null) {
                dd.getTableDefinitions().removeIf(t -> t.getTableName().equalsIgnoreCase(tableName));
            }
        }
        return dropTable(tableName);
    }

    /** Keys of known tables that reference the table; null when none. */
    @Override
    public List getReferringForeignKeyDefinitions(String tableName) {
        List<ForeignKeyDefinition> l = referring(tableName, null);
        return l.isEmpty() ? null : l;
    }

    @Override
    public List getReferringForeignKeyDefinitions(String tableName, String columnName) throws MetaDataException {
        List<ForeignKeyDefinition> l = referring(tableName, columnName);
        return l.isEmpty() ? null : l;
    }

    private List<ForeignKeyDefinition> referring(String tableName, String columnName) {
        List<ForeignKeyDefinition> out = new ArrayList<>();
        for (TableDefinition td : knownTables()) {
            for (ForeignKeyDefinition fk : td.getForeignKeyList()) {
                if (tableName.equalsIgnoreCase(fk.getMasterTableName()) && (columnName == null || containsIgnoreCase(fk.getFkRefColumns(), columnName))) {
                    out.add(fk);
                }
            }
        }
        return out;
    }

    private static boolean containsIgnoreCase(List<String> names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List getReferringTableNames(String tableName) {
        List<String> out = new ArrayList<>();
        for (ForeignKeyDefinition fk : referring(tableName, null)) {
            if (!out.contains(fk.getSlaveTableName())) {
                out.add(fk.getSlaveTableName());
            }
        }
        return out;
    }

    @Override
    public void dump() {
        for (TableDefinition td : knownTables()) {
            LOGGER.info(td.getModuleName() + ": " + td);
        }
    }

    /** Data dictionary files are not read here: the table definitions come from the database schema. */
    @Override
    public DataDictionary loadDataDictionary(URL url, boolean createTable) throws MetaDataException {
        throw new MetaDataException("Data dictionary files are not read by this metadata store (" + url + "); tables come from the database schema");
    }

    @Override
    public DataDictionary loadDataDictionary(URL url, boolean createTable, String moduleName) throws MetaDataException {
        return loadDataDictionary(url, createTable);
    }

    @Override
    public void validateTableDefinition(TableDefinition td) throws MetaDataException {
        if (td == null || td.getTableName() == null || td.getTableName().trim().isEmpty()) {
            throw new MetaDataException("A table definition needs a table name");
        }
        if (td.getColumnList().isEmpty()) {
            throw new MetaDataException("Table " + td.getTableName() + " has no columns");
        }
        Set<String> names = new HashSet<>();
        for (ColumnDefinition cd : td.getColumnList()) {
            if (cd.getColumnName() == null || !names.add(cd.getColumnName().toUpperCase())) {
                throw new MetaDataException("Table " + td.getTableName() + " has a missing or repeated column name " + cd.getColumnName());
            }
        }
        if (td.getPrimaryKey() != null) {
            for (String c : td.getPrimaryKey().getColumnList()) {
                if (!names.contains(c.toUpperCase())) {
                    throw new MetaDataException("Primary key column " + c + " is not a column of " + td.getTableName());
                }
            }
        }
    }

    @Override
    public void validateAlterTableQuery(AlterTableQuery query) throws MetaDataException {
        TableDefinition td = lookupTable(query.getTableName());
        if (td == null) {
            throw new MetaDataException("Unknown table " + query.getTableName());
        }
        Set<String> names = new HashSet<>();
        for (ColumnDefinition cd : td.getColumnList()) {
            names.add(cd.getColumnName().toUpperCase());
        }
        for (AlterOperation op : query.getAlterOperations()) {
            Object o = op.getAlterObject();
            switch (op.getOperationType()) {
                case AlterOperation.ADD_COLUMN:
                    String added = ((ColumnDefinition) o).getColumnName().toUpperCase();
                    if (!names.add(added)) {
                        throw new MetaDataException("Column " + added + " is already in " + td.getTableName());
                    }
                    break;
                case AlterOperation.MODIFY_COLUMN:
                    break;
                case AlterOperation.DELETE_COLUMN:
                    if (!names.remove(((String) o).toUpperCase())) {
                        throw new MetaDataException("Column " + o + " is not in " + td.getTableName());
                    }
                    break;
                case AlterOperation.RENAME_COLUMN:
                    String[] pair = (String[]) o;
                    if (!names.remove(pair[0].toUpperCase()) || !names.add(pair[1].toUpperCase())) {
                        throw new MetaDataException("Cannot rename column " + pair[0] + " of " + td.getTableName() + " to " + pair[1]);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Template tables are not kept by this store, so a known module has no template handler (null). */
    @Override
    public TemplateMetaHandler getTemplateHandler(String moduleName) throws MetaDataException {
        if (lookupDictionary(moduleName) == null) {
            throw new MetaDataException("Unknown module " + moduleName);
        }
        return null;
    }
}
