/*
 * Accumulates DDL operations for one table in per-kind collections: column add, modify and drop,
 * plus index and unique-key add and drop. Beside them it records the latest operation type per
 * column name and per key name. consolidateAndMerge uses those two maps to fold in another
 * AlterStorageTable, throwing StorageTableException when names collide. getConflictOperationsIfAny
 * uses them to pull out additions of columns this instance drops. convertToAlterStorageTable
 * replays everything in a fixed order of kinds, and each instance draws a new query id at
 * construction.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.AlterTableOperation;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.QueryIdGenerator;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Can contain non conflicting DDL operations
 */
@Deprecated
public class CNAlterStorageTable {
    
    /**
     * Set in the constructor and set again in load; both take the same AlterStorageTable's
     * identifier.
     */
    private TableIdentifier tableIdentifier;
    /**
     * The maps are keyed by name, so repeating a name replaces the earlier object; the sets drop
     * repeated names. Linked collections keep insertion order for conversion.
     */
    private Map<String, SColumn> addColumnMap;
    private Map<String, SColumn> modifyColumnMap;
    private Set<String> dropColumns;
    private Map<String, SIndex> addIndexMap;
    private Set<String> dropIndexes;
    private Map<String, SUniqueKey> addUniqueKeyMap;
    private Set<String> dropUniqueKeys;

    /**
     * Last operation recorded per column name. The per-kind collections are not cleared when it
     * changes, so after addColumn("c") then dropColumn("c"), "c" sits in both addColumnMap and
     * dropColumns while this map says DROP_COLUMN.
     */
    private Map<String, AlterTableOperation.OperationType> columnVsOperationMap;
    /**
     * Indexes and unique keys share this one name space, so an index and a unique key with the
     * same name overwrite each other's entry and collide in consolidateAndMerge.
     */
    private Map<String, AlterTableOperation.OperationType> keyVsOperationType;
    
    private final Long queryId;

    public CNAlterStorageTable(TableIdentifier tableIdentifier) {

        this.tableIdentifier = tableIdentifier;
        addColumnMap = new LinkedHashMap<String, SColumn>();
        modifyColumnMap = new LinkedHashMap<String, SColumn>();
        dropColumns = new LinkedHashSet<String>();
        addIndexMap = new LinkedHashMap<String, SIndex>();
        dropIndexes = new LinkedHashSet<String>();
        addUniqueKeyMap = new LinkedHashMap<String, SUniqueKey>();
        dropUniqueKeys = new LinkedHashSet<String>();
        
        columnVsOperationMap = new LinkedHashMap<String, AlterTableOperation.OperationType>();
        keyVsOperationType = new LinkedHashMap<String, AlterTableOperation.OperationType>();
        queryId = QueryIdGenerator.newQueryId();
    }
        
    /**
     * Copies every operation of the given table through load, without the conflict checks of
     * consolidateAndMerge.
     */
    public CNAlterStorageTable(AlterStorageTable alterStorageTable) {
        this(alterStorageTable.getTableIdentifier());
        load(alterStorageTable);
    }
    
    /**
     * The mutators here never check for conflicts; only consolidateAndMerge does, by reading the
     * operation maps that these calls update.
     */
    public void addColumn(SColumn column) {
        addColumnMap.put(column.getName(), column);
        columnVsOperationMap.put(column.getName(), AlterTableOperation.OperationType.ADD_COLUMN);
    }

    public void modifyColumn(SColumn column) {
        modifyColumnMap.put(column.getName(), column);
        columnVsOperationMap.put(column.getName(), AlterTableOperation.OperationType.MODIFY_COLUMN);
    }

    public void dropColumn(String columnName) {
        dropColumns.add(columnName);
        columnVsOperationMap.put(columnName, AlterTableOperation.OperationType.DROP_COLUMN);
    }

    public void addIndex(SIndex index) {
        addIndexMap.put(index.getName(), index);
        keyVsOperationType.put(index.getName(), AlterTableOperation.OperationType.ADD_INDEX);
    }

    public void dropIndex(String indexName) {
        dropIndexes.add(indexName);
        keyVsOperationType.put(indexName, AlterTableOperation.OperationType.DROP_INDEX);
    }

    public void addUniqueKey(SUniqueKey uniqueKey) {
        addUniqueKeyMap.put(uniqueKey.getName(), uniqueKey);
        keyVsOperationType.put(uniqueKey.getName(), AlterTableOperation.OperationType.ADD_UNIQUE_KEY);
    }
    
    public void dropUniqueKey(String uniqueKeyName) {
        dropUniqueKeys.add(uniqueKeyName);
        keyVsOperationType.put(uniqueKeyName, AlterTableOperation.OperationType.DROP_UNIQUE_KEY);
    }
    
    /**
     * Returns null when no operation is recorded for the name, which consolidateAndMerge treats as
     * free to use.
     */
    public AlterTableOperation.OperationType getColumnOperationType(String columnName) {
        return columnVsOperationMap.get(columnName);
    }

    public AlterTableOperation.OperationType getKeyOperationType(String keyName) {
        return keyVsOperationType.get(keyName);
    }

    public SColumn getAddedColumn(String columnName) {
        return addColumnMap.get(columnName);
    }
    
    public SColumn getModifiedColumn(String columnName) {
        return modifyColumnMap.get(columnName);
    }

    public TableIdentifier getTableIdentifier() {
        return tableIdentifier;
    }

    public Iterable<SColumn> getAddColumns() {
        return addColumnMap.values();
    }

    public Iterable<SColumn> getModifyColumns() {
        return modifyColumnMap.values();
    }

    public Iterable<String> getDropColumns() {
        return dropColumns;
    }
    
    public Iterable<SIndex> getAddIndexes() {    
        return addIndexMap.values();
    }
    
    public Iterable<SUniqueKey> getAddUniqueKeys() {    
        return addUniqueKeyMap.values();
    }
    
    public Iterable<String> getDropIndexes() {
        return dropIndexes;
    }

    public Iterable<String> getDropUniqueKeys() {
        return dropUniqueKeys;
    }
    
    public boolean hasDropIndex(String indexName) {
        return dropIndexes.contains(indexName); 
    }

    public boolean hasDropUniqueKey(String uniqueKeyName) {
        return dropUniqueKeys.contains(uniqueKeyName);   
    }
    
    /**
     * Processes kinds in a fixed order: column add, modify and drop, then index add and drop, then
     * unique-key add and drop. A name present in several kinds ends with the last kind's type, so
     * a "c" in both ADD_COLUMN and DROP_COLUMN is recorded as DROP_COLUMN. The casts expect
     * SColumn, SIndex or SUniqueKey for additions and modifications and a String name for drops;
     * any other payload throws ClassCastException.
     */
    private void load(AlterStorageTable alterStorageTable) {

        tableIdentifier = alterStorageTable.getTableIdentifier();

        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_COLUMN)) {
            SColumn column = (SColumn) alterOperation.getAlterData();
            addColumn(column);            
        }
        
        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.MODIFY_COLUMN)) {
            SColumn colum = (SColumn) alterOperation.getAlterData();
            modifyColumn(colum);
        }
        
        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_COLUMN)) {
            String columnName = (String) alterOperation.getAlterData();
            dropColumn(columnName);
        }
        
        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_INDEX)) {
            SIndex index = (SIndex) alterOperation.getAlterData();
            addIndex(index);
        }
        
        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_INDEX)) {
            String indexTableKeyName = (String) alterOperation.getAlterData();
            dropIndex(indexTableKeyName);
        }
        
        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_UNIQUE_KEY)) {
            SUniqueKey uniqueKey = (SUniqueKey) alterOperation.getAlterData();
            addUniqueKey(uniqueKey);
        }

        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_UNIQUE_KEY)) {
            String ukTableKeyName = (String) alterOperation.getAlterData();
            dropUniqueKey(ukTableKeyName);
        }
    }
    
    /**
     * Checks each incoming operation against the operations recorded so far, including ones merged
     * earlier in this same call. An incoming ADD then MODIFY of "x" therefore fails on the MODIFY.
     * An exception leaves the operations merged before it in place.
     */
    public void consolidateAndMerge(AlterStorageTable alterStorageTable) throws DDLException {
        
        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_COLUMN)) {
            
            SColumn column = (SColumn) alterOperation.getAlterData();
            AlterTableOperation.OperationType operationType = getColumnOperationType(column.getName());
            
            // Adding is allowed over a recorded drop. If this drops "c" and the incoming table
            // adds "c", then "c" stays in dropColumns, also enters addColumnMap, and its recorded
            // type becomes ADD_COLUMN.
            if(operationType == null || operationType == AlterTableOperation.OperationType.DROP_COLUMN) {
                addColumn(column);
            }
            else {
                throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN
                        , column.getName());
            }         
        }
        
        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.MODIFY_COLUMN)) {

            SColumn column = (SColumn) alterOperation.getAlterData();
            AlterTableOperation.OperationType operationType = getColumnOperationType(column.getName());

            // A modify is accepted only for a column with no recorded operation; a modify after an
            // add, modify or drop is rejected.
            if(operationType == null) {
                modifyColumn(column);
            }
            else {
                throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, column.getName());
            }           
        }

        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_COLUMN)) {

            String columnName = (String) alterOperation.getAlterData();
            AlterTableOperation.OperationType operationType = getColumnOperationType(columnName);
            
            // A drop is accepted only for an untouched column, so dropping a column that is being
            // added or modified throws.
            if(operationType == null) {
                dropColumn(columnName);
            }
            else {
                throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, columnName);
            }
        }
        
        // Key kinds merge in the order index add, unique-key add, index drop, unique-key drop,
        // which differs from load. Because of the shared key map, any second operation on one key
        // name is rejected, whatever its kind.
        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_INDEX)) {
            
            SIndex index = (SIndex) alterOperation.getAlterData();
            AlterTableOperation.OperationType operationType = getKeyOperationType(index.getName());
            
            if(operationType == null) {
                addIndex(index);
            }
            else {
                throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, index.getName());
            }
        }
        
        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_UNIQUE_KEY)) {
            
            SUniqueKey uniqueKey = (SUniqueKey) alterOperation.getAlterData();
            AlterTableOperation.OperationType operationType = getKeyOperationType(uniqueKey.getName());
            
            if(operationType == null) {
                addUniqueKey(uniqueKey);
            }
            else {
                throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, uniqueKey.getName());
            }
        }
        
        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_INDEX)) {
            
            String indexName = (String) alterOperation.getAlterData();
            AlterTableOperation.OperationType operationType = getKeyOperationType(indexName);
            
            if(operationType == null) {
                dropIndex(indexName);
            }
            else {
                throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, indexName);
            }
        }
        
        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_UNIQUE_KEY)) {
            
            String uniqueKeyName = (String) alterOperation.getAlterData();
            AlterTableOperation.OperationType operationType = getKeyOperationType(uniqueKeyName);
            
            if(operationType == null) {
                dropUniqueKey(uniqueKeyName);
            }
            else {
                throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, uniqueKeyName);
            }
        }
    }
    
    /**
     * Reads this instance without changing it and checks only the incoming column additions
     * against recorded drops. If this drops "c" and "d" and the incoming table adds "c" and "e",
     * the result holds just "c". Returns null when nothing matches; otherwise returns a
     * CFAlterStorageTable with its own new query id.
     */
    public CFAlterStorageTable getConflictOperationsIfAny(AlterStorageTable alterStorageTable) {
        
        CFAlterStorageTable cfAlterStorageTable = new CFAlterStorageTable(alterStorageTable.getTableIdentifier());
        boolean hasConflictOperations = false;
        
        for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_COLUMN)) {
            SColumn column = (SColumn) alterOperation.getAlterData();
            AlterTableOperation.OperationType operationType = getColumnOperationType(column.getName());

            if(operationType == AlterTableOperation.OperationType.DROP_COLUMN) {
                cfAlterStorageTable.addColumn(column);
                hasConflictOperations = true;
            }
        }
        
        if(hasConflictOperations) {
            return cfAlterStorageTable;
        }
        return null;
    }
    
    /**
     * Fixed at construction. convertToAlterStorageTable builds its result without passing this id
     * on.
     */
    public Long getQueryId() {
        return queryId;
    }
    
    @Override
    public String toString() {
        return "CNAlterStorageTable{" +
                "tableIdentifier=" + tableIdentifier +
                ", addColumnMap=" + addColumnMap +
                ", modifyColumnMap=" + modifyColumnMap +
                ", dropColumns=" + dropColumns +
                ", addIndexMap=" + addIndexMap +
                ", dropIndexes=" + dropIndexes +
                ", addUniqueKeyMap=" + addUniqueKeyMap +
                ", dropUniqueKeys=" + dropUniqueKeys +
                '}';
    }
    
    /**
     * Emits column adds, modifies and drops, then index and unique-key adds, then index and
     * unique-key drops, each kind in insertion order. Names present in two collections are emitted
     * once per collection.
     */
    public AlterStorageTable convertToAlterStorageTable() {
        
        AlterStorageTable alterStorageTable = new AlterStorageTable(tableIdentifier);
                
        for (SColumn column : addColumnMap.values()) {
            alterStorageTable.addColumn(column);
        }

        for (SColumn column : modifyColumnMap.values()) {
            alterStorageTable.modifyColumn(column);
        }

        for (String columnName : dropColumns) {
            alterStorageTable.dropColumn(columnName);
        }
                
        for (SIndex index : addIndexMap.values()) {
            alterStorageTable.addIndex(index);
        }

        for (SUniqueKey uniqueKey : addUniqueKeyMap.values()) {
            alterStorageTable.addUniqueKey(uniqueKey);
        }

        for (String tableKeyName : dropIndexes) {
            alterStorageTable.dropIndex(tableKeyName);
        }

        for (String ukTableKeyName : dropUniqueKeys) {
            alterStorageTable.dropUniqueKey(ukTableKeyName);
        }
        
        return alterStorageTable;
    }
}
