/*
 * Contract for a storage table holding columns, unique keys and indexes, each looked up by name or
 * walked in turn. getInstance returns a new StorageTableImpl for the given identifier on every
 * call.
 */
package com.zoho.creator.cpa.ddl.table;

import com.zoho.creator.cpa.ddl.impl.StorageTableImpl;

import java.util.List;

/**
 * Represents a storage table with its columns, unique keys and indexes.
 */
public interface StorageTable {

    static StorageTable getInstance(TableIdentifier tableIdentifier) {
        return new StorageTableImpl(tableIdentifier);
    }

    void addColumn(SColumn column);

    void addColumns(List<SColumn> columns);

    void addIndex(SIndex index);

    void addUniqueKey(SUniqueKey uniqueKey);

    SColumn getColumn(String columnName);

    Iterable<SColumn> getColumns();

    TableIdentifier getTableIdentifier();

    SUniqueKey getUniqueKey(String uniqueKeyName);

    SIndex getIndex(String indexName);

    Iterable<SUniqueKey> getUniqueKeys();

    Iterable<SIndex> getIndexes();
}
