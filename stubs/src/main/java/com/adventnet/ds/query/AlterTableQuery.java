package com.adventnet.ds.query;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;

import java.util.List;

// Stand-in for the maker's ALTER TABLE query contract (a list of operations, or one operation described by setters).
public interface AlterTableQuery {
    String getTableName();

    void addColumn(ColumnDefinition column);

    /** Adds the column with a unique key of the given name on it. */
    void addColumn(ColumnDefinition column, String uniqueKeyName);

    void modifyColumn(String columnName, ColumnDefinition column);

    void removeColumn(String columnName);

    /** With cascade, objects depending on the column (keys, indexes, views) go too. */
    void removeColumn(String columnName, boolean cascade);

    void renameColumn(String oldName, String newName);

    void addUniqueKey(UniqueKeyDefinition uniqueKey);

    void removeUniqueKey(String name);

    void removeForeignKey(String name);

    void addIndex(IndexDefinition index);

    void dropIndex(String name);

    void modifyPrimaryKey(String name, PrimaryKeyDefinition primaryKey);

    /** Replaces the primary key; its name is the definition's (PostgreSQL's default when it has none). */
    void modifyPrimaryKey(PrimaryKeyDefinition primaryKey);

    List<AlterOperation> getAlterOperations();

    /** False: the changes are recorded (metadata only), no DDL runs. */
    void setIsExecutable(boolean executable);

    boolean isExecutable();

    /** The statements this query runs, in order. */
    List<String> toSQL();

    // One operation given by kind (AlterOperation codes) and the setters below.
    int getOperationType();

    String getColumnName();

    void setColumnName(String columnName);

    void setNewColumnName(String newColumnName);

    String getDataType();

    void setDataType(String dataType);

    int getMaxLength();

    void setMaxLength(int maxLength);

    Object getDefaultValue();

    void setDefaultValue(Object defaultValue);

    void setNullable(boolean nullable);

    void setUnique(boolean unique);

    void setDisplayName(String displayName);

    void setDescription(String description);

    void setAllowedValues(Object allowedValues);

    UniqueValueGeneration getUniqueValueGeneration();

    void setUniqueValueGeneration(UniqueValueGeneration uniqueValueGeneration);

    String getConstraintName();

    void setConstraintName(String constraintName);

    String[] getUniqueCols();

    void setUniqueCols(String[] columns);

    /** Same, from a list of column names. */
    void setUniqueCols(java.util.List columns);

    void setFKConstraint(int constraint);

    void setBidirectional(boolean bidirectional);

    void setFKMasterTableName(String masterTableName);

    void setFKLocalColumns(String[] columns);

    void setFKReferenceColumns(String[] columns);

    void setFKLocalColumns(java.util.List<String> columns);

    void setFKReferenceColumns(java.util.List<String> columns);
}
