/*
 * Collects the in-memory definition of one storage table: columns, indexes and unique keys, each
 * stored by name. Each add method validates for null and rejects a name already in use, instead of
 * overwriting it. Index and unique-key names share one namespace. The primary-key column and
 * constraint are both derived from the table's storage name plus "_PK". The constraint is built
 * lazily and cached.
 */
package com.zoho.creator.cpa.ddl.impl;

import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.QueryIdGenerator;
import com.zoho.creator.cpa.ddl.validator.common.SColumnValidator;
import com.zoho.creator.cpa.ddl.validator.common.SIndexValidator;
import com.zoho.creator.cpa.ddl.validator.common.SUniqueKeyValidator;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StorageTableImpl implements StorageTable {

    private TableIdentifier tableIdentifier;

    /**
     * Keyed by column name. LinkedHashMap keeps insertion order, so getColumns and toString list
     * columns in the order they were added.
     */
    private Map<String, SColumn> columnMap;

    private Map<String, SIndex> indexMap;

    private Map<String, SUniqueKey> uniqueKeyMap;

    /**
     * Transient fields are skipped by Java serialization. The primary key is then rebuilt on the
     * next getPrimaryKey call, because it starts out null.
     */
    private transient IMPrimaryKey primaryKey;

    private final transient Long queryId;

    public StorageTableImpl(TableIdentifier tableIdentifier) {
        this.tableIdentifier = tableIdentifier;
        this.columnMap = new LinkedHashMap<>();
        this.indexMap = new LinkedHashMap<>();
        this.uniqueKeyMap = new LinkedHashMap<>();
        this.queryId = QueryIdGenerator.newQueryId();
    }

    @Override
    public void addColumn(SColumn column) {

        SColumnValidator.checkNotNull(column);

        // A repeated name throws and leaves the existing entry untouched. Adding "A" twice fails
        // on the second call.
        if(this.columnMap.containsKey(column.getName())) {
            throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, column.getName());
        }

        this.columnMap.put(column.getName(), column);
    }

    @Override
    public void addColumns(List<SColumn> sColumns) {

        // There is no rollback. If the third column conflicts, the first two stay added.
        for(SColumn column: sColumns) {
            this.addColumn(column);
        }

    }

    @Override
    public void addIndex(SIndex index) {

        SIndexValidator.checkNotNull(index);

        // Indexes and unique keys share names: an index "K1" blocks a unique key "K1", and vice
        // versa.
        this.checkKeyNameRedundancy(index.getName());

        this.indexMap.put(index.getName(), index);

    }

    @Override
    public void addUniqueKey(SUniqueKey uniqueKey) {

        SUniqueKeyValidator.checkNotNull(uniqueKey);

        this.checkKeyNameRedundancy(uniqueKey.getName());

        this.uniqueKeyMap.put(uniqueKey.getName(), uniqueKey);

    }


    private void checkKeyNameRedundancy(String keyName) {

        if(this.indexMap.containsKey(keyName) || this.uniqueKeyMap.containsKey(keyName)) {
            throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, keyName);
        }

    }

    @Override
    public SColumn getColumn(String sColumnName) {
        return this.columnMap.get(sColumnName);
    }

    @Override
    public Iterable<SColumn> getColumns() {
        // Each iteration reads the live map values, so columns added later also appear. This is a
        // view, not a snapshot.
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

        // Built on first access and cached, so later calls return the same instance.
        if(this.primaryKey == null) {
            this.primaryKey = this.generatePrimaryKey();
        }

        return this.primaryKey;
    }

    /**
     * This only builds the column. It does not put it into columnMap, so getColumn will not find
     * it unless someone adds it.
     */
    public SColumn generatePrimaryKeyColumn() {
        String pkColumnName = CPAUtil.concatenate(this.tableIdentifier.getStorageTableName(), "_PK");
        SColumn primaryKeyColumn = new SColumn(pkColumnName);
        primaryKeyColumn.setType(SColumn.Type.BIGINT);
        // 19 is the digit count of the largest signed 64-bit value, 9223372036854775807, which
        // fits BIGINT.
        primaryKeyColumn.setMaxLength(19);
        primaryKeyColumn.setNullable(false);
        return primaryKeyColumn;
    }

    private IMPrimaryKey generatePrimaryKey() {
        String pkColumnName = CPAUtil.concatenate(this.tableIdentifier.getStorageTableName(), "_PK");
        IMPrimaryKey imPrimaryKey = new IMPrimaryKey();
        // Uses the same name as generatePrimaryKeyColumn, so the constraint refers to that column.
        imPrimaryKey.addColumnName(pkColumnName);
        // The constraint name equals its only column's name.
        imPrimaryKey.setName(CPAUtil.concatenate(this.tableIdentifier.getStorageTableName(), "_PK"));
        return imPrimaryKey;
    }

    public Long getQueryId() {return this.queryId;}

    @Override
    public String toString() {
        // Columns, indexes and unique keys print in insertion order. The primary key and query id
        // are left out.
        return "StorageTable{tableIdentifier=" + this.tableIdentifier + ", columns=" + this.columnMap.values() + ", indexes=" + this.indexMap.values() + ", uniqueKeys=" + this.uniqueKeyMap.values() + "}";
    }


}
