package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the maker's table metadata: columns, primary / unique / foreign keys and indexes.
public class TableDefinition implements Cloneable, java.io.Serializable {
    private String tableName;
    private Long tableID;
    private String moduleName;
    private String displayName;
    private String description;
    private boolean template;
    private final List<ColumnDefinition> columns = new ArrayList<>();
    private PrimaryKeyDefinition primaryKey;
    private final List<UniqueKeyDefinition> uniqueKeys = new ArrayList<>();
    private final List<ForeignKeyDefinition> foreignKeys = new ArrayList<>();
    private final List<IndexDefinition> indexes = new ArrayList<>();

    public TableDefinition() {
    }

    public TableDefinition(boolean template) {
        this.template = template;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /** The table's id in the TableDetails metadata table (looked up on first use). */
    public Long getTableID() {
        if (tableID == null && tableName != null) {
            try {
                tableID = com.adventnet.db.persistence.metadata.util.MetaDataUtil.readTableID(tableName);
            } catch (MetaDataException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
        return tableID;
    }

    public void setTableID(Long tableID) {
        this.tableID = tableID;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void addColumnDefinition(ColumnDefinition cd) {
        if (cd.getTableName() == null) {
            cd.setTableName(tableName);
        }
        // A table has one column of a name: a later definition (a form's system field) replaces the earlier one.
        removeColumnDefinition(cd.getColumnName());
        columns.add(cd);
    }

    public void removeColumnDefinition(String columnName) {
        columns.removeIf(c -> c.getColumnName().equalsIgnoreCase(columnName));
    }

    public ColumnDefinition getColumnDefinitionByName(String columnName) {
        for (ColumnDefinition c : columns) {
            if (c.getColumnName().equalsIgnoreCase(columnName)) {
                return c;
            }
        }
        return null;
    }

    /** 1-based position of the column, or -1. */
    public int getColumnIndex(String columnName) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getColumnName().equalsIgnoreCase(columnName)) {
                return i + 1;
            }
        }
        return -1;
    }

    /** 1-based position of the column (name compared exactly when caseSensitive), or -1. */
    public int getColumnIndex(String columnName, boolean caseSensitive) {
        if (!caseSensitive) {
            return getColumnIndex(columnName);
        }
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getColumnName().equals(columnName)) {
                return i + 1;
            }
        }
        return -1;
    }

    /** The data type of the column, or null when there is no such column. */
    public String getColumnType(String columnName) {
        ColumnDefinition c = getColumnDefinitionByName(columnName);
        return c == null ? null : c.getDataType();
    }

    public boolean hasColumn(String columnName) {
        return getColumnDefinitionByName(columnName) != null;
    }

    public List<ColumnDefinition> getColumnList() {
        return columns;
    }

    public List<String> getColumnNames() {
        List<String> l = new ArrayList<>();
        for (ColumnDefinition c : columns) {
            l.add(c.getColumnName());
        }
        return l;
    }

    public int columnCount() {
        return columns.size();
    }

    public PrimaryKeyDefinition getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(PrimaryKeyDefinition primaryKey) {
        this.primaryKey = primaryKey;
    }

    /** 1-based positions of the key columns. */
    public int[] getKeyIndices() {
        List<String> names = getColumnNames();
        List<String> pk = primaryKey == null ? new ArrayList<>() : primaryKey.getColumnList();
        int[] r = new int[pk.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = names.indexOf(pk.get(i)) + 1;
        }
        return r;
    }

    public void addUniqueKey(UniqueKeyDefinition uk) {
        uniqueKeys.add(uk);
    }

    public List<UniqueKeyDefinition> getUniqueKeys() {
        return uniqueKeys;
    }

    public UniqueKeyDefinition getUniqueKeyDefinitionByName(String name) {
        for (UniqueKeyDefinition u : uniqueKeys) {
            if (name.equalsIgnoreCase(u.getName())) {
                return u;
            }
        }
        return null;
    }

    /** Also records each referenced column as the parent column of the local column; a key without its table is this table's. */
    public void addForeignKey(ForeignKeyDefinition fk) {
        if (fk.getSlaveTableName() == null) {
            fk.setSlaveTableName(tableName);
        }
        foreignKeys.add(fk);
        for (ForeignKeyColumnDefinition c : fk.getForeignKeyColumns()) {
            ColumnDefinition local = c.getLocalColumnDefinition() == null ? null : getColumnDefinitionByName(c.getLocalColumnDefinition().getColumnName());
            if (local != null && c.getReferencedColumnDefinition() != null) {
                local.setParentColumn(c.getReferencedColumnDefinition());
            }
        }
    }

    public List<ForeignKeyDefinition> getForeignKeyList() {
        return foreignKeys;
    }

    public ForeignKeyDefinition getForeignKeyDefinitionByName(String name) {
        for (ForeignKeyDefinition f : foreignKeys) {
            if (name.equalsIgnoreCase(f.getName())) {
                return f;
            }
        }
        return null;
    }

    public void addIndex(IndexDefinition index) {
        indexes.add(index);
    }

    public List<IndexDefinition> getIndexes() {
        return indexes;
    }

    public IndexDefinition getIndexDefinitionByName(String name) {
        for (IndexDefinition i : indexes) {
            if (name.equalsIgnoreCase(i.getName())) {
                return i;
            }
        }
        return null;
    }

    public boolean isTemplate() {
        return template;
    }

    /** CREATE TABLE statement with its keys (indexes are created separately by toIndexSQL). */
    public String toCreateSQL() {
        StringBuilder b = new StringBuilder("CREATE TABLE ").append(com.adventnet.ds.query.SqlWriter.quote(tableName)).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            b.append(i > 0 ? ", " : "").append(columns.get(i).toSQL());
        }
        if (primaryKey != null && !primaryKey.getColumnList().isEmpty()) {
            b.append(", PRIMARY KEY (").append(com.adventnet.ds.query.SqlWriter.quoteAll(primaryKey.getColumnList())).append(')');
        }
        for (UniqueKeyDefinition u : uniqueKeys) {
            b.append(", ").append(u.getName() == null ? "" : "CONSTRAINT " + u.getName() + " ").append("UNIQUE (").append(com.adventnet.ds.query.SqlWriter.quoteAll(u.getColumns())).append(')');
        }
        for (ForeignKeyDefinition f : foreignKeys) {
            b.append(", ").append(f.toSQL());
        }
        return b.append(')').toString();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return tableName + columns;
    }
}
