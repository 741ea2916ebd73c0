package com.adventnet.ds.query;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataTypeManager;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the maker's ALTER TABLE query: collects column / key / index changes as PostgreSQL DDL.
public class AlterTableQueryImpl implements AlterTableQuery {
    private final String tableName;
    private final List<String> statements = new ArrayList<>();

    public AlterTableQueryImpl(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    private void alter(String clause) {
        statements.add("ALTER TABLE " + tableName + " " + clause);
    }

    @Override
    public void addColumn(ColumnDefinition column) {
        alter("ADD COLUMN " + column.toSQL());
    }

    @Override
    public void modifyColumn(String columnName, ColumnDefinition c) {
        if (c.getColumnName() != null && !c.getColumnName().equalsIgnoreCase(columnName)) {
            renameColumn(columnName, c.getColumnName());
            columnName = c.getColumnName();
        }
        if (c.getDataType() != null) {
            alter("ALTER COLUMN " + columnName + " TYPE " + DataTypeManager.toPostgres(c.getDataType(), c.getMaxLength(), c.getPrecision()));
        }
        alter("ALTER COLUMN " + columnName + (c.isNullable() ? " DROP NOT NULL" : " SET NOT NULL"));
    }

    @Override
    public void removeColumn(String columnName) {
        alter("DROP COLUMN " + columnName);
    }

    @Override
    public void renameColumn(String oldName, String newName) {
        alter("RENAME COLUMN " + oldName + " TO " + newName);
    }

    @Override
    public void addUniqueKey(UniqueKeyDefinition uk) {
        alter("ADD " + (uk.getName() == null ? "" : "CONSTRAINT " + uk.getName() + " ") + "UNIQUE (" + String.join(", ", uk.getColumns()) + ")");
    }

    @Override
    public void removeUniqueKey(String name) {
        alter("DROP CONSTRAINT " + name);
    }

    @Override
    public void addIndex(IndexDefinition index) {
        statements.add(index.toSQL(tableName));
    }

    @Override
    public void dropIndex(String name) {
        statements.add("DROP INDEX " + name);
    }

    @Override
    public List<String> toSQL() {
        return statements;
    }
}
