/*
 * In-memory description of one storage table, collected before the table is created. Columns,
 * indexes and unique keys are added one at a time into insertion-ordered maps keyed by name.
 * Duplicate names are rejected with a StorageTableRuntimeException. The primary key is not added
 * by callers: its column and key are derived from the table identifier's storage table name.
 */
package com.zoho.creator.cpa.ddl.impl;

import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.validator.table.SColumnValidator;
import com.zoho.creator.cpa.ddl.validator.table.SIndexValidator;
import com.zoho.creator.cpa.ddl.validator.table.SUniqueKeyValidator;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StorageTableImpl implements StorageTable {

    private TableIdentifier tableIdentifier; //-iden which contains store name
    /**
     * LinkedHashMap keeps columns in the order they were added, and getColumns returns them in
     * that order.
     */
    private Map<String, SColumn> columnMap;
    private Map<String, SIndex> indexMap;
    private Map<String, SUniqueKey> uniqueKeyMap;
    /**
     * Left null until getPrimaryKey first runs.
     */
    private IMPrimaryKey primaryKey;

    public StorageTableImpl(TableIdentifier tableIdentifier) {
        this.tableIdentifier = tableIdentifier;
        this.columnMap = new LinkedHashMap<>();
        this.indexMap = new LinkedHashMap<>();
        this.uniqueKeyMap = new LinkedHashMap<>();
    }

    @Override
    public void addColumn(SColumn column) {
        SColumnValidator.checkNotNull(column);
        // A repeated column name throws, and the column added first stays in the map.
        if (this.columnMap.containsKey(column.getName())) {
            throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, column.getName());
        }
        this.columnMap.put(column.getName(), column);
    }

    @Override
    public void addColumns(List<SColumn> columns) {
        // Stops at the first rejected column; columns added before it stay in the table.
        for (SColumn column : columns) {
            addColumn(column);
        }
    }

    @Override
    public void addIndex(SIndex index) {
        SIndexValidator.checkNotNull(index);
        // Indexes and unique keys share one name space, so an index "IDX_A" followed by a unique
        // key "IDX_A" throws on the second call.
        checkKeyNameRedundancy(index.getName());
        this.indexMap.put(index.getName(), index);
    }

    @Override
    public void addUniqueKey(SUniqueKey uniqueKey) {
        SUniqueKeyValidator.checkNotNull(uniqueKey);
        checkKeyNameRedundancy(uniqueKey.getName());
        this.uniqueKeyMap.put(uniqueKey.getName(), uniqueKey);
    }

    private void checkKeyNameRedundancy(String keyName) {
        if (this.indexMap.containsKey(keyName) || this.uniqueKeyMap.containsKey(keyName)) {
            throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, keyName);
        }
    }

    @Override
    public SColumn getColumn(String sColumnName) {
        return this.columnMap.get(sColumnName);
    }

    @Override
    public Iterable<SColumn> getColumns() {
        // Each call to iterator() reads the live map, so columns added after getColumns was called
        // still show up.
        return () -> this.columnMap.values().iterator();
    }

    @Override
    public SIndex getIndex(String indexName) {
        return this.indexMap.get(indexName);
    }

    @Override
    public SUniqueKey getUniqueKey(String uniqueKeyName) {
        return this.uniqueKeyMap.get(uniqueKeyName);
    }

    @Override
    public Iterable<SIndex> getIndexes() {
        return () -> this.indexMap.values().iterator();
    }

    @Override
    public Iterable<SUniqueKey> getUniqueKeys() {
        return () -> this.uniqueKeyMap.values().iterator();
    }

    @Override
    public TableIdentifier getTableIdentifier() {
        return this.tableIdentifier;
    }

    public IMPrimaryKey getPrimaryKey() {
        // Built on the first call and cached, so every later call returns the same object.
        if (this.primaryKey == null) {
            this.primaryKey = generatePrimaryKey();
        }
        return this.primaryKey;
    }
    /**
     * Builds a fresh column on each call and never adds it to columnMap. It uses the same name as
     * the key's column in generatePrimaryKey, so the two line up. A max length of 19 matches the
     * digit count of the largest BIGINT value.
     */
    public SColumn generatePrimaryKeyColumn() {
        String pkColumnName = CPAUtil.concatenate(this.tableIdentifier.getStorageTableName(), "_PK");
        SColumn primaryKeyColumn = new SColumn(pkColumnName);
        primaryKeyColumn.setType(SColumn.Type.BIGINT);
        primaryKeyColumn.setMaxLength(19);
        primaryKeyColumn.setNullable(false);
        return primaryKeyColumn;
    }
    private IMPrimaryKey generatePrimaryKey() {
        String pkColumnName = CPAUtil.concatenate(this.tableIdentifier.getStorageTableName(), "_PK");
        IMPrimaryKey imPrimaryKey = new IMPrimaryKey();
        imPrimaryKey.addColumnName(pkColumnName);
        // The constraint name is built from the same parts as the column name, so the key and its
        // only column share one name.
        imPrimaryKey.setName(CPAUtil.concatenate(this.tableIdentifier.getStorageTableName(), "_PK"));
        return imPrimaryKey;
    }
}
