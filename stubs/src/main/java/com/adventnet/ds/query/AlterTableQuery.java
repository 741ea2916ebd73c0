package com.adventnet.ds.query;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;

import java.util.List;

// Stand-in for the maker's ALTER TABLE query contract.
public interface AlterTableQuery {
    String getTableName();

    void addColumn(ColumnDefinition column);

    void modifyColumn(String columnName, ColumnDefinition column);

    void removeColumn(String columnName);

    void renameColumn(String oldName, String newName);

    void addUniqueKey(UniqueKeyDefinition uniqueKey);

    void removeUniqueKey(String name);

    void addIndex(IndexDefinition index);

    void dropIndex(String name);

    /** The statements this query runs, in order. */
    List<String> toSQL();
}
