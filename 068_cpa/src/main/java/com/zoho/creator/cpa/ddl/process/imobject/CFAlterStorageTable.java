/*
 * Collects column additions for one table, keyed by column name, and can turn them into an
 * AlterStorageTable. CNAlterStorageTable.getConflictOperationsIfAny fills one of these. Each
 * instance draws a fresh query id when it is built. merge folds in another instance's additions,
 * and convertToAlterStorageTable replays them in insertion order.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.QueryIdGenerator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds added columns that conflict with columns dropped in a {@link CNAlterStorageTable}.
 */
@Deprecated
public class CFAlterStorageTable { 
       
    private TableIdentifier tableIdentifier;
    /**
     * LinkedHashMap keeps insertion order for conversion. addColumn with a name already present
     * replaces the earlier column silently; only merge treats a repeated name as a conflict.
     */
    private Map<String, SColumn> addColumnMap;
    private final Long queryId;
    
    public CFAlterStorageTable(TableIdentifier tableIdentifier) {
        
        this.tableIdentifier = tableIdentifier;
        addColumnMap = new LinkedHashMap<String, SColumn>();
        queryId = QueryIdGenerator.newQueryId();
    }

    public TableIdentifier getTableIdentifier() {
        return tableIdentifier;
    }

    public void addColumn(SColumn column) {
        addColumnMap.put(column.getName(), column);
    }

    public Iterable<SColumn> getAddColumns() {
        return addColumnMap.values();
    }

    
    /**
     * Adds the other instance's columns one by one. If a clash is met partway, the columns before
     * it are already in this map. For example, if this holds B and the other holds A then B, A is
     * added and the exception is thrown on B.
     */
    public void merge(CFAlterStorageTable cnAlterStorageTable2) throws DDLException {
        
        for (SColumn column : cnAlterStorageTable2.getAddColumns()) {
            if(addColumnMap.containsKey(column.getName())) {
                throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN
                        , column.getName());
            }
            else {
                addColumn(column);
            }
        }
    }

    public Long getQueryId() {
        return queryId;
    }
    
    @Override
    public String toString() {
        return "CFAlterStorageTable{" +
                "tableIdentifier=" + tableIdentifier +
                ", addColumnMap=" + addColumnMap +
                '}';
    }
    
    /**
     * Builds a new AlterStorageTable for the same identifier. This instance's queryId is not
     * passed to it here.
     */
    public AlterStorageTable convertToAlterStorageTable() {
        
        AlterStorageTable alterStorageTable = new AlterStorageTable(tableIdentifier);
        
        for (SColumn column : addColumnMap.values()) {
            alterStorageTable.addColumn(column);
        }
        
        return alterStorageTable;
    }
}
