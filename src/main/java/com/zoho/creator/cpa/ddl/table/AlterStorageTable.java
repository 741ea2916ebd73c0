/*
 * Collects the changes to apply to one existing storage table: adding, changing and dropping
 * columns, and adding and dropping indexes and unique keys. Each change is checked for null,
 * checked against the names already used, recorded by name and then appended to the list for its
 * operation type. A column name or a key name may take part in only one change; a second change on
 * the same name throws. Column names and key names are tracked in separate maps, so a column and
 * an index may share a name. The query id is drawn once at construction.
 */
package com.zoho.creator.cpa.ddl.table;

import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.util.QueryIdGenerator;
import com.zoho.creator.cpa.ddl.validator.common.SColumnValidator;
import com.zoho.creator.cpa.ddl.validator.common.SIndexValidator;
import com.zoho.creator.cpa.ddl.validator.common.SUniqueKeyValidator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlterStorageTable
{
	private final TableIdentifier tableIdentifier;
	
	/**
	 * One list for each operation type, kept in the order the changes were added.
	 */
	private final Map<AlterTableOperation.OperationType, List<AlterTableOperation>> alterOperations;
	
	/**
	 * Remembers which change each column name has; used both to reject a second change and to
	 * answer the has* queries.
	 */
	private final Map<String, AlterTableOperation.OperationType> columnVsOperationMap;
	/**
	 * Same role as the column map, but for index and unique key names, which share this one map.
	 */
	private final Map<String, AlterTableOperation.OperationType> keyVsOperationMap;
	
	private final Long queryId;
	
	public AlterStorageTable(TableIdentifier tableIdentifier)
	{
		this.tableIdentifier = tableIdentifier;
		this.alterOperations = new LinkedHashMap<>();
		this.columnVsOperationMap = new LinkedHashMap<>();
		this.keyVsOperationMap = new LinkedHashMap<>();
		
		// Every operation type gets an empty list up front, so get on any type never returns null.
		for(AlterTableOperation.OperationType operationType : AlterTableOperation.OperationType.values())
		{
			alterOperations.put(operationType, new ArrayList<>());
		}
		this.queryId = QueryIdGenerator.newQueryId();
	}
	
	public void addColumn(SColumn column)
	{
		SColumnValidator.checkNotNull(column);
		// The conflict check comes before the put, or the name would always conflict with itself.
		checkConflictOperationOnColumn(column.getName());
		
		// Names are matched exactly, so "Amount" and "amount" count as two different columns.
		columnVsOperationMap.put(column.getName(), AlterTableOperation.OperationType.ADD_COLUMN);
		
		addAlterTableOperation(AlterTableOperation.OperationType.ADD_COLUMN, column);
	}
	
	public void modifyColumn(SColumn column)
	{
		SColumnValidator.checkNotNull(column);
		checkConflictOperationOnColumn(column.getName());
		
		columnVsOperationMap.put(column.getName(), AlterTableOperation.OperationType.MODIFY_COLUMN);
		
		addAlterTableOperation(AlterTableOperation.OperationType.MODIFY_COLUMN, column);
	}
	
	public void dropColumn(String columnName)
	{
		SColumnValidator.checkNotNull(columnName);
		// Dropping a column that was added or changed in this same object throws, as does dropping
		// it twice.
		checkConflictOperationOnColumn(columnName);
		
		columnVsOperationMap.put(columnName, AlterTableOperation.OperationType.DROP_COLUMN);
		
		addAlterTableOperation(AlterTableOperation.OperationType.DROP_COLUMN, columnName);
	}
	
	public void addIndex(SIndex index)
	{
		SIndexValidator.checkNotNull(index);
		// Indexes and unique keys share one name map, so an index cannot be added under a name
		// already used by a unique key change.
		checkOperationConflictOnKey(index.getName());
		
		keyVsOperationMap.put(index.getName(), AlterTableOperation.OperationType.ADD_INDEX);
		
		addAlterTableOperation(AlterTableOperation.OperationType.ADD_INDEX, index);
	}
	
	public void dropIndex(String tableKeyName)
	{
		SIndexValidator.checkNotNull(tableKeyName);
		checkOperationConflictOnKey(tableKeyName);
		
		keyVsOperationMap.put(tableKeyName, AlterTableOperation.OperationType.DROP_INDEX);
		
		addAlterTableOperation(AlterTableOperation.OperationType.DROP_INDEX, tableKeyName);
	}
	
	public void addUniqueKey(SUniqueKey uniqueKey)
	{
		SUniqueKeyValidator.checkNotNull(uniqueKey);
		checkOperationConflictOnKey(uniqueKey.getName());
		
		keyVsOperationMap.put(uniqueKey.getName(), AlterTableOperation.OperationType.ADD_UNIQUE_KEY);
		
		addAlterTableOperation(AlterTableOperation.OperationType.ADD_UNIQUE_KEY, uniqueKey);
	}
	
	public void dropUniqueKey(String tableKeyName)
	{
		SUniqueKeyValidator.checkNotNull(tableKeyName);
		checkOperationConflictOnKey(tableKeyName);
		
		keyVsOperationMap.put(tableKeyName, AlterTableOperation.OperationType.DROP_UNIQUE_KEY);
		
		addAlterTableOperation(AlterTableOperation.OperationType.DROP_UNIQUE_KEY, tableKeyName);
	}
	
	private void addAlterTableOperation(AlterTableOperation.OperationType operationType, Object alterObject)
	{
		// Wraps the column, key or name with its type and files it under that type.
		AlterTableOperation alterTableOperation = new AlterTableOperation(operationType, alterObject);
		
		alterOperations.get(operationType).add(alterTableOperation);
	}
	
	public TableIdentifier getTableIdentifier()
	{
		return tableIdentifier;
	}
	
	public Iterable<AlterTableOperation> getAlterOperations(AlterTableOperation.OperationType operationType)
	{
		// Returns the stored list itself, which is never null.
		return alterOperations.get(operationType);
	}
	
	private void checkConflictOperationOnColumn(String columnName)
	{
		if(columnVsOperationMap.containsKey(columnName))
		{
			// For example addColumn on "A" followed by modifyColumn on "A" ends here with the name
			// "A".
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, columnName);
		}
	}
	
	private void checkOperationConflictOnKey(String keyName)
	{
		if(keyVsOperationMap.containsKey(keyName))
		{
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, keyName);
		}
	}
	
	public boolean hasAddColumn(String columnName)
	{
		// A name with no change gives null, which is never equal to the enum, so the answer is
		// false.
		return columnVsOperationMap.get(columnName) == AlterTableOperation.OperationType.ADD_COLUMN;
	}
	
	public boolean hasModifyColumn(String columnName)
	{
		return columnVsOperationMap.get(columnName) == AlterTableOperation.OperationType.MODIFY_COLUMN;
	}
	
	public boolean hasDropColumn(String columnName)
	{
		return columnVsOperationMap.get(columnName) == AlterTableOperation.OperationType.DROP_COLUMN;
	}
	
	public boolean hasAddIndex(String indexName)
	{
		return keyVsOperationMap.get(indexName) == AlterTableOperation.OperationType.ADD_INDEX;
	}
	
	public boolean hasDropIndex(String indexName)
	{
		return keyVsOperationMap.get(indexName) == AlterTableOperation.OperationType.DROP_INDEX;
	}
	
	public boolean hasAddUniqueKey(String uniqueKeyName)
	{
		return keyVsOperationMap.get(uniqueKeyName) == AlterTableOperation.OperationType.ADD_UNIQUE_KEY;
	}
	
	public boolean hasDropUniqueKey(String uniqueKeyName)
	{
		return keyVsOperationMap.get(uniqueKeyName) == AlterTableOperation.OperationType.DROP_UNIQUE_KEY;
	}
	
	public boolean isEmpty()
	{
		// True only when no column and no key change has been recorded.
		return columnVsOperationMap.isEmpty() && keyVsOperationMap.isEmpty();
	}
	
	public boolean hasAddIndexes()
	{
		return !alterOperations.get(AlterTableOperation.OperationType.ADD_INDEX).isEmpty();
	}
	
	public boolean hasAddUniqueKeys()
	{
		return !alterOperations.get(AlterTableOperation.OperationType.ADD_UNIQUE_KEY).isEmpty();
	}
	
	public SColumn getAddColumn(String columnName)
	{
		// Linear scan of the added columns; the cast holds because only addColumn files ADD_COLUMN
		// entries, and those are SColumn.
		for(AlterTableOperation alterOperation : getAlterOperations(AlterTableOperation.OperationType.ADD_COLUMN))
		{
			SColumn column = (SColumn) alterOperation.getAlterData();
			// Exact, case-sensitive match; no match falls through to null.
			if(column.getName().equals(columnName))
			{
				return column;
			}
		}
		
		return null;
	}
	
	public SColumn getModifyColumn(String columnName)
	{
		for(AlterTableOperation alterOperation : getAlterOperations(AlterTableOperation.OperationType.MODIFY_COLUMN))
		{
			SColumn column = (SColumn) alterOperation.getAlterData();
			if(column.getName().equals(columnName))
			{
				return column;
			}
		}
		
		return null;
	}
	
	public Long getQueryId()
	{
		return queryId;
	}
	
	@Override
	public String toString()
	{
		// Prints the lists for every type, including the empty ones.
		return "AlterStorageTable{" +
				"tableIdentifier=" + tableIdentifier +
				", alterOperations=" + alterOperations.values() +
				'}';
	}
}
