package com.adventnet.ds.query;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataTypeManager;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Stand-in for the maker's ALTER TABLE query: collects column / key / index changes as PostgreSQL DDL.
// The (table, [column,] kind) constructors describe one change through the setters; it is added when the query is read.
public class AlterTableQueryImpl implements AlterTableQuery {
    private final String tableName;
    private final List<AlterOperation> operations = new ArrayList<>();
    private boolean executable = true;

    private final int operationType;
    private boolean pendingAdded;
    private final ColumnDefinition column = new ColumnDefinition();
    private String newColumnName;
    private String constraintName;
    private String[] uniqueCols;
    private int fkConstraint = ForeignKeyDefinition.ON_DELETE_RESTRICT;
    private String fkMasterTable;
    private String[] fkLocalColumns;
    private String[] fkReferenceColumns;

    public AlterTableQueryImpl(String tableName) {
        this(tableName, null, 0);
    }

    public AlterTableQueryImpl(String tableName, int operationType) {
        this(tableName, null, operationType);
    }

    public AlterTableQueryImpl(String tableName, String columnName, int operationType) {
        this.tableName = tableName;
        this.operationType = operationType;
        column.setTableName(tableName);
        column.setColumnName(columnName);
        column.setNullable(true);
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    private void add(int type, Object what, String... sql) {
        operations.add(new AlterOperation(tableName, type, what, new ArrayList<>(Arrays.asList(sql))));
    }

    private String alter(String clause) {
        return "ALTER TABLE " + SqlWriter.quote(tableName) + " " + clause;
    }

    @Override
    public void addColumn(ColumnDefinition c) {
        add(AlterOperation.ADD_COLUMN, c, alter("ADD COLUMN " + c.toSQL()));
    }

    @Override
    public void addColumn(ColumnDefinition c, String uniqueKeyName) {
        add(AlterOperation.ADD_COLUMN, c, alter("ADD COLUMN " + c.toSQL()), alter("ADD CONSTRAINT " + uniqueKeyName + " UNIQUE (" + SqlWriter.quote(c.getColumnName()) + ")"));
    }

    @Override
    public void modifyColumn(String columnName, ColumnDefinition c) {
        List<String> sql = new ArrayList<>();
        if (c.getColumnName() != null && !c.getColumnName().equalsIgnoreCase(columnName)) {
            sql.add(alter("RENAME COLUMN " + SqlWriter.quote(columnName) + " TO " + SqlWriter.quote(c.getColumnName())));
            columnName = c.getColumnName();
        }
        if (c.getDataType() != null) {
            String type = DataTypeManager.toPostgres(c.getDataType(), c.getMaxLength(), c.getPrecision());
            sql.add(alter("ALTER COLUMN " + SqlWriter.quote(columnName) + " TYPE " + type + " USING " + SqlWriter.quote(columnName) + "::" + type));
        }
        sql.add(alter("ALTER COLUMN " + SqlWriter.quote(columnName) + (c.isNullable() ? " DROP NOT NULL" : " SET NOT NULL")));
        if (c.getDefaultValue() != null) {
            Object d = c.getDefaultValue();
            sql.add(alter("ALTER COLUMN " + SqlWriter.quote(columnName) + " SET DEFAULT "
                    + (d instanceof Number || d instanceof Boolean ? d.toString() : "'" + d.toString().replace("'", "''") + "'")));
        }
        operations.add(new AlterOperation(tableName, AlterOperation.MODIFY_COLUMN, c, sql));
    }

    @Override
    public void removeColumn(String columnName) {
        add(AlterOperation.DELETE_COLUMN, columnName, alter("DROP COLUMN " + SqlWriter.quote(columnName)));
    }

    @Override
    public void removeColumn(String columnName, boolean cascade) {
        add(AlterOperation.DELETE_COLUMN, columnName, alter("DROP COLUMN " + SqlWriter.quote(columnName) + (cascade ? " CASCADE" : "")));
    }

    @Override
    public void renameColumn(String oldName, String newName) {
        add(AlterOperation.RENAME_COLUMN, new String[] {oldName, newName}, alter("RENAME COLUMN " + SqlWriter.quote(oldName) + " TO " + SqlWriter.quote(newName)));
    }

    @Override
    public void addUniqueKey(UniqueKeyDefinition uk) {
        add(AlterOperation.ADD_UNIQUE_KEY, uk, alter("ADD " + (uk.getName() == null ? "" : "CONSTRAINT " + uk.getName() + " ") + "UNIQUE (" + SqlWriter.quoteAll(uk.getColumns()) + ")"));
    }

    @Override
    public void removeUniqueKey(String name) {
        add(AlterOperation.DELETE_UNIQUE_KEY, name, alter("DROP CONSTRAINT " + name));
    }

    @Override
    public void removeForeignKey(String name) {
        add(AlterOperation.DELETE_FOREIGN_KEY, name, alter("DROP CONSTRAINT " + name));
    }

    @Override
    public void addIndex(IndexDefinition index) {
        add(AlterOperation.ADD_INDEX, index, index.toSQL(tableName));
    }

    @Override
    public void dropIndex(String name) {
        add(AlterOperation.DROP_INDEX, name, "DROP INDEX " + name);
    }

    @Override
    public void modifyPrimaryKey(String name, PrimaryKeyDefinition pk) {
        add(AlterOperation.MODIFY_PRIMARY_KEY, pk, dropPrimaryKey(),
                alter("ADD " + (name == null ? "" : "CONSTRAINT " + name + " ") + "PRIMARY KEY (" + SqlWriter.quoteAll(pk.getColumnList()) + ")"));
    }

    @Override
    public void modifyPrimaryKey(PrimaryKeyDefinition pk) {
        modifyPrimaryKey(pk.getName(), pk);
    }

    /** Drops the table's current primary key, whatever it is named (the schema's keys have PostgreSQL's names). */
    private String dropPrimaryKey() {
        String t = SqlWriter.quote(tableName);
        return "DO $$DECLARE n text; BEGIN SELECT conname INTO n FROM pg_constraint WHERE conrelid = to_regclass('" + t.replace("'", "''")
                + "') AND contype = 'p'; IF n IS NOT NULL THEN EXECUTE format('ALTER TABLE %s DROP CONSTRAINT %I', '" + t.replace("'", "''")
                + "', n); END IF; END$$";
    }

    /** Adds the change described by the constructor kind and the setters (once). */
    private void addPending() {
        if (pendingAdded || operationType == 0) {
            return;
        }
        pendingAdded = true;
        switch (operationType) {
            case AlterOperation.ADD_COLUMN:
                addColumn(column);
                break;
            case AlterOperation.MODIFY_COLUMN:
                modifyColumn(column.getColumnName(), column);
                break;
            case AlterOperation.DELETE_COLUMN:
                removeColumn(column.getColumnName());
                break;
            case AlterOperation.ADD_UNIQUE_KEY:
                UniqueKeyDefinition uk = new UniqueKeyDefinition();
                uk.setName(constraintName);
                for (String c : uniqueCols) {
                    uk.addColumn(c);
                }
                addUniqueKey(uk);
                break;
            case AlterOperation.DELETE_UNIQUE_KEY:
                removeUniqueKey(constraintName);
                break;
            case AlterOperation.ADD_FOREIGN_KEY:
                String onDelete = fkConstraint == ForeignKeyDefinition.ON_DELETE_CASCADE ? " ON DELETE CASCADE"
                        : fkConstraint == ForeignKeyDefinition.ON_DELETE_SET_NULL ? " ON DELETE SET NULL" : "";
                add(AlterOperation.ADD_FOREIGN_KEY, constraintName, alter("ADD CONSTRAINT " + constraintName + " FOREIGN KEY (" + SqlWriter.quoteAll(Arrays.asList(fkLocalColumns))
                        + ") REFERENCES " + SqlWriter.quote(fkMasterTable) + " (" + SqlWriter.quoteAll(Arrays.asList(fkReferenceColumns)) + ")" + onDelete));
                break;
            case AlterOperation.DELETE_FOREIGN_KEY:
                removeForeignKey(constraintName);
                break;
            case AlterOperation.RENAME_COLUMN:
                renameColumn(column.getColumnName(), newColumnName);
                break;
            default:
                throw new IllegalStateException("Unsupported alter operation " + operationType + " on " + tableName);
        }
    }

    @Override
    public List<AlterOperation> getAlterOperations() {
        addPending();
        return operations;
    }

    @Override
    public void setIsExecutable(boolean executable) {
        this.executable = executable;
    }

    @Override
    public boolean isExecutable() {
        return executable;
    }

    @Override
    public List<String> toSQL() {
        List<String> out = new ArrayList<>();
        for (AlterOperation o : getAlterOperations()) {
            out.addAll(o.getStatements());
        }
        return out;
    }

    @Override
    public int getOperationType() {
        return operationType;
    }

    @Override
    public String getColumnName() {
        return column.getColumnName();
    }

    @Override
    public void setColumnName(String columnName) {
        column.setColumnName(columnName);
    }

    @Override
    public void setNewColumnName(String newColumnName) {
        this.newColumnName = newColumnName;
    }

    @Override
    public String getDataType() {
        return column.getDataType();
    }

    @Override
    public void setDataType(String dataType) {
        column.setDataType(dataType);
    }

    @Override
    public int getMaxLength() {
        return column.getMaxLength();
    }

    @Override
    public void setMaxLength(int maxLength) {
        column.setMaxLength(maxLength);
    }

    @Override
    public Object getDefaultValue() {
        return column.getDefaultValue();
    }

    @Override
    public void setDefaultValue(Object defaultValue) {
        column.setDefaultValue(defaultValue);
    }

    @Override
    public void setNullable(boolean nullable) {
        column.setNullable(nullable);
    }

    @Override
    public void setUnique(boolean unique) {
        column.setUnique(unique);
    }

    @Override
    public void setDisplayName(String displayName) {
        column.setDisplayName(displayName);
    }

    @Override
    public void setDescription(String description) {
        column.setDescription(description);
    }

    /** Allowed values are checked by the project before writing; no constraint is added for them. */
    @Override
    public void setAllowedValues(Object allowedValues) {
    }

    @Override
    public UniqueValueGeneration getUniqueValueGeneration() {
        return column.getUniqueValueGeneration();
    }

    @Override
    public void setUniqueValueGeneration(UniqueValueGeneration uniqueValueGeneration) {
        column.setUniqueValueGeneration(uniqueValueGeneration);
    }

    @Override
    public String getConstraintName() {
        return constraintName;
    }

    @Override
    public void setConstraintName(String constraintName) {
        this.constraintName = constraintName;
    }

    @Override
    public String[] getUniqueCols() {
        return uniqueCols;
    }

    @Override
    public void setUniqueCols(String[] columns) {
        this.uniqueCols = columns;
    }

    @Override
    public void setUniqueCols(java.util.List columns) {
        String[] names = new String[columns.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(columns.get(i));
        }
        this.uniqueCols = names;
    }

    @Override
    public void setFKConstraint(int constraint) {
        this.fkConstraint = constraint;
    }

    /** Both directions are joined the same way here; kept for the caller. */
    @Override
    public void setBidirectional(boolean bidirectional) {
    }

    @Override
    public void setFKMasterTableName(String masterTableName) {
        this.fkMasterTable = masterTableName;
    }

    @Override
    public void setFKLocalColumns(String[] columns) {
        this.fkLocalColumns = columns;
    }

    @Override
    public void setFKReferenceColumns(String[] columns) {
        this.fkReferenceColumns = columns;
    }

    @Override
    public void setFKLocalColumns(java.util.List<String> columns) {
        this.fkLocalColumns = columns.toArray(new String[0]);
    }

    @Override
    public void setFKReferenceColumns(java.util.List<String> columns) {
        this.fkReferenceColumns = columns.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return String.join("; ", toSQL());
    }
}
