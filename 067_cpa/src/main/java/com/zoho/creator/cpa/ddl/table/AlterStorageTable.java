/*
 * Builds up the alter operations for one table and groups them by operation type. Each public add,
 * modify or drop call first runs the matching validator, then rejects the name if it already has
 * an operation, then records the name and appends an AlterTableOperation to that type's list.
 * Column names and key names are tracked in two separate maps, so a column and an index may share
 * a name, while an index and a unique key may not. Consumers read the queued operations one type
 * at a time through getAlterOperations.
 */
package com.zoho.creator.cpa.ddl.table;

import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.validator.table.SColumnValidator;
import com.zoho.creator.cpa.ddl.validator.table.SIndexValidator;
import com.zoho.creator.cpa.ddl.validator.table.SUniqueKeyValidator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Class containing the alter operations that needs to be performed on a table.
 */
public class AlterStorageTable {

    private TableIdentifier tableIdentifier;

    /**
     * One list per OperationType, each holding that type's operations in call order.
     */
    private Map<AlterTableOperation.OperationType, List<AlterTableOperation>> alterOperations;
    /**
     * Maps a column name to the single operation queued for it; the key being present is what
     * marks the name as taken.
     */
    private Map<String, AlterTableOperation.OperationType> columnVsOperationMap;
    /**
     * Shared by indexes and unique keys, so, for example, addIndex with name "k" followed by
     * dropUniqueKey("k") is rejected.
     */
    private Map<String, AlterTableOperation.OperationType> keyVsOperationMap;

    public AlterStorageTable(TableIdentifier tableIdentifier) {

        this.tableIdentifier = tableIdentifier;

        this.alterOperations = new LinkedHashMap<>();
        this.columnVsOperationMap = new LinkedHashMap<>();
        this.keyVsOperationMap = new LinkedHashMap<>();

        // Init the alter operation map
        for (AlterTableOperation.OperationType operationType : AlterTableOperation.OperationType.values()) {
            this.alterOperations.put(operationType, new ArrayList<>());
        }
    }

    public void addColumn(SColumn column) {

        SColumnValidator.checkNotNull(column);

        // Checked before the map put, so a rejected call leaves the maps and lists unchanged; e.g.
        // addColumn on "price" then modifyColumn on "price" throws
        // CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN.
        checkConflictOperationOnColumn(column.getName());

        this.columnVsOperationMap.put(column.getName(), AlterTableOperation.OperationType.ADD_COLUMN);
        addAlterTableOperation(AlterTableOperation.OperationType.ADD_COLUMN, column);
    }

    public void modifyColumn(SColumn column) {

        SColumnValidator.checkNotNull(column);

        checkConflictOperationOnColumn(column.getName());

        this.columnVsOperationMap.put(column.getName(), AlterTableOperation.OperationType.MODIFY_COLUMN);
        addAlterTableOperation(AlterTableOperation.OperationType.MODIFY_COLUMN, column);
    }

    public void dropColumn(String columnName) {

        SColumnValidator.checkNotNull(columnName);

        checkConflictOperationOnColumn(columnName);

        this.columnVsOperationMap.put(columnName, AlterTableOperation.OperationType.DROP_COLUMN);
        // A drop stores only the column name as the operation's data, whereas add and modify store
        // the SColumn itself.
        addAlterTableOperation(AlterTableOperation.OperationType.DROP_COLUMN, columnName);
    }

    public void addIndex(SIndex index) {

        SIndexValidator.checkNotNull(index);

        checkOperationConflictOnKey(index.getName());

        this.keyVsOperationMap.put(index.getName(), AlterTableOperation.OperationType.ADD_INDEX);
        addAlterTableOperation(AlterTableOperation.OperationType.ADD_INDEX, index);
    }

    public void dropIndex(String indexName) {

        SIndexValidator.checkNotNull(indexName);

        checkOperationConflictOnKey(indexName);

        this.keyVsOperationMap.put(indexName, AlterTableOperation.OperationType.DROP_INDEX);
        addAlterTableOperation(AlterTableOperation.OperationType.DROP_INDEX, indexName);
    }

    public void addUniqueKey(SUniqueKey uniqueKey) {

        SUniqueKeyValidator.checkNotNull(uniqueKey);

        checkOperationConflictOnKey(uniqueKey.getName());

        this.keyVsOperationMap.put(uniqueKey.getName(), AlterTableOperation.OperationType.ADD_UNIQUE_KEY);
        addAlterTableOperation(AlterTableOperation.OperationType.ADD_UNIQUE_KEY, uniqueKey);
    }

    public void dropUniqueKey(String uniqueKeyName) {

        SUniqueKeyValidator.checkNotNull(uniqueKeyName);

        checkOperationConflictOnKey(uniqueKeyName);

        this.keyVsOperationMap.put(uniqueKeyName, AlterTableOperation.OperationType.DROP_UNIQUE_KEY);
        addAlterTableOperation(AlterTableOperation.OperationType.DROP_UNIQUE_KEY, uniqueKeyName);
    }

    private void addAlterTableOperation(AlterTableOperation.OperationType operationType, Object alterObject) {
        AlterTableOperation alterTableOperation = new AlterTableOperation(operationType, alterObject);
        this.alterOperations.get(operationType).add(alterTableOperation);
    }

    public TableIdentifier getTableIdentifier() {
        return tableIdentifier;
    }

    public Iterable<AlterTableOperation> getAlterOperations(AlterTableOperation.OperationType operationType) {
        // Returns the internal list typed as an Iterable, not a copy.
        return this.alterOperations.get(operationType);
    }

    private void checkConflictOperationOnColumn(String columnName) {
        // Lookup is by exact string, so "Price" and "price" count as different columns here.
        if (this.columnVsOperationMap.containsKey(columnName)) {
            throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, columnName);
        }
    }

    private void checkOperationConflictOnKey(String keyName) {
        if (this.keyVsOperationMap.containsKey(keyName)) {
            throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, keyName);
        }
    }
}
