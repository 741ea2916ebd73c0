/*
 * Collects the schema changes for one storage table (column adds, modifies and drops, plus index
 * and unique-key adds and drops) and refuses to combine changes that touch the same name. Each
 * mutator writes the object into its own per-type collection and also records the name's operation
 * type in one of two lookup maps, one for columns and one shared by indexes and unique keys.
 * consolidateAndMerge checks each incoming operation against those lookup maps before recording
 * it. getConflictOperationsIfAny uses the same maps to pick out incoming column adds for columns
 * this object already drops.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException.InternalErrorCode;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.AlterTableOperation;
import com.zoho.creator.cpa.ddl.table.AlterTableOperation.OperationType;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class CNAlterStorageTable {
	
	private TableIdentifier tableIdentifier;
	private Map<String,SColumn> addColumnMap;
	private Map<String,SColumn> modifyColumnMap;
	private Set<String> dropColumns;
	private Map<String,SIndex> addIndexMap;
	private Set<String> dropIndexes;
	private Map<String,SUniqueKey> addUniqueKeyMap;
	private Set<String> dropUniqueKeys;
	/**
	 * Latest operation type per column name, across all three column collections. A null lookup
	 * means the column is untouched here, which is how consolidateAndMerge decides whether an
	 * incoming operation is free to record.
	 */
	private Map<String,OperationType> columnVsOperationMap;
	/**
	 * Shared by indexes and unique keys. An index and a unique key with the same name therefore
	 * collide in consolidateAndMerge.
	 */
	private Map<String, OperationType> keyVsOperationType;
	
	public CNAlterStorageTable(TableIdentifier tableIdentifier)
	{
		this.tableIdentifier=tableIdentifier;
		addColumnMap=new LinkedHashMap<String,SColumn>();
		modifyColumnMap=new LinkedHashMap<String, SColumn>();
		dropColumns=new LinkedHashSet<String>();
		addIndexMap=new LinkedHashMap<String, SIndex>();
		dropIndexes=new LinkedHashSet<String>();
		addUniqueKeyMap=new LinkedHashMap<String, SUniqueKey>();
		dropUniqueKeys=new LinkedHashSet<String>();
		columnVsOperationMap=new LinkedHashMap<String, AlterTableOperation.OperationType>();
		keyVsOperationType= new LinkedHashMap<String, AlterTableOperation.OperationType>();
	}
	public CNAlterStorageTable(AlterStorageTable alterStorageTable)
	{
		// Takes the identifier from the source first so that the constructor above creates every
		// collection before load fills them.
		this(alterStorageTable.getTableIdentifier());
		this.load(alterStorageTable);
	}
	/**
	 * A second call with the same name replaces the stored column and re-marks it as ADD_COLUMN.
	 * It does not remove any entry for that name in the modify or drop collections.
	 */
	public void addColumn(SColumn column)
	{
		addColumnMap.put(column.getName(), column);
		columnVsOperationMap.put(column.getName(),OperationType.ADD_COLUMN);
	}
	public void modifyColumn(SColumn column)
	{
		modifyColumnMap.put(column.getName(), column);
		columnVsOperationMap.put(column.getName(),OperationType.MODIFY_COLUMN);
	}
	public void dropColumn(String columnName)
	{
		dropColumns.add(columnName);
		columnVsOperationMap.put(columnName,OperationType.DROP_COLUMN);
	}
	public void addIndex(SIndex index)
	{
		addIndexMap.put(index.getName(),index);
		keyVsOperationType.put(index.getName(), OperationType.ADD_INDEX);
	}
	public void dropIndex(String indexName)
	{
		dropIndexes.add(indexName);
		keyVsOperationType.put(indexName, OperationType.DROP_INDEX);
	}
	public void addUniqueKey(SUniqueKey uniqueKey)
	{
		addUniqueKeyMap.put(uniqueKey.getName(), uniqueKey);
		keyVsOperationType.put(uniqueKey.getName(), OperationType.ADD_UNIQUE_KEY);
	}
	public void dropUniqueKey(String uniqueKeyName)
	{
		dropUniqueKeys.add(uniqueKeyName);
		keyVsOperationType.put(uniqueKeyName, OperationType.DROP_UNIQUE_KEY);
	}
	/**
	 * Returns null for a column name that no add, modify or drop call has recorded.
	 */
	public OperationType getColumnOperationType(String columnName)
	{
		return this.columnVsOperationMap.get(columnName);
	}
	public OperationType getKeyOperationType(String keyName)
	{
		return this.keyVsOperationType.get(keyName);
	}
	public SColumn getAddedColumn(String columnName)
	{
		return this.addColumnMap.get(columnName);
	}
	public SColumn getModifiedColumn(String columnName)
	{
		return this.modifyColumnMap.get(columnName);
	}
	
	public TableIdentifier getTableIdentifier()
	{
		return tableIdentifier;
	}
	public Iterable<SColumn> getAddColumns()
	{
		return addColumnMap.values();
	}
	public Iterable<SColumn> getModifyColumns()
	{
		return modifyColumnMap.values();
	}
	public Iterable<String> getDropColumns()
	{
		return dropColumns;
	}
	public Iterable<SIndex> getAddIndexes()
	{
		return addIndexMap.values();
	}
	public Iterable<SUniqueKey> getAddUniqueKeys()
	{
		return addUniqueKeyMap.values();
	}
	public Iterable<String> getDropIndexes()
	{
		return dropIndexes;
	}
	public Iterable<String> getDropUniqueKeys()
	{
		return dropUniqueKeys;
	}	
	/**
	 * Copies every operation without conflict checks. Because each mutator overwrites the lookup
	 * map, a name found under several types keeps the last one applied. Example: if "c1" is both
	 * added and dropped, the add loop runs first and the drop loop runs later, so "c1" reads
	 * DROP_COLUMN while it also stays in addColumnMap.
	 */
	private void load(AlterStorageTable alterStorageTable)
	{
		tableIdentifier=alterStorageTable.getTableIdentifier();
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.ADD_COLUMN))
		{
			SColumn column=(SColumn)alterOperation.getAlterData();
			this.addColumn(column);
		}
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.MODIFY_COLUMN))
		{
			SColumn colum=(SColumn)alterOperation.getAlterData();
			this.modifyColumn(colum);
		}
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.DROP_COLUMN))
		{
			String columnName=(String)alterOperation.getAlterData();
			this.dropColumn(columnName);
		}
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.ADD_INDEX))
		{
			SIndex index=(SIndex)alterOperation.getAlterData();
			this.addIndex(index);
		}
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.DROP_INDEX))
		{
			String indexName=(String)alterOperation.getAlterData();
			this.dropIndex(indexName);
		}
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.ADD_UNIQUE_KEY))
		{
			SUniqueKey uniqueKey=(SUniqueKey)alterOperation.getAlterData();
			this.addUniqueKey(uniqueKey);
		}
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.DROP_UNIQUE_KEY))
		{
			String uniqueKeyName=(String)alterOperation.getAlterData();
			this.dropUniqueKey(uniqueKeyName);
		}
	}
	/**
	 * Rejects any incoming operation whose name is already recorded here, including one recorded
	 * earlier in this same call. Example: two incoming adds of "c1" make the second one throw. If
	 * an exception is thrown, the operations merged before it stay recorded.
	 */
	public void consolidateAndMerge(AlterStorageTable alterStorageTable) throws DDLException {
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.ADD_COLUMN))
		{
			SColumn column=(SColumn)alterOperation.getAlterData();
			// The lookup only ever holds ADD_COLUMN, MODIFY_COLUMN or DROP_COLUMN, so the switch
			// below lets only an existing DROP_COLUMN through.
			OperationType operationType=this.getColumnOperationType(column.getName());
			if(operationType==null)
			{
				// A clashing add falls through the switch without being recorded, so an existing
				// drop of "c1" stays DROP_COLUMN. getConflictOperationsIfAny returns such adds
				// separately.
				this.addColumn(column);
			}
			else
			{
				// an add after an existing drop is tolerated; see getConflictOperationsIfAny
				switch(operationType)
				{
					case ADD_COLUMN:
					case MODIFY_COLUMN:
						throw new StorageTableException(InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN,column.getName());
				}
			}
		}
		// A modify conflicts with any earlier operation on the column, including a drop.
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.MODIFY_COLUMN))
		{
			SColumn column=(SColumn)alterOperation.getAlterData();
			OperationType operationType=this.getColumnOperationType(column.getName());
			if(operationType==null)
			{
				this.modifyColumn(column);
			}
			else
			{
				throw new StorageTableException(InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN,column.getName());
			}
		}
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.DROP_COLUMN))
		{
			String columnName=(String)alterOperation.getAlterData();
			OperationType operationType=this.getColumnOperationType(columnName);
			if(operationType==null)
			{
				this.dropColumn(columnName);
			}
			else
			{
				throw new StorageTableException(InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN,columnName);
			}
		}
		// Index and unique-key adds are merged before the key drops. A drop of a name added in the
		// same incoming table therefore throws.
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.ADD_INDEX))
		{
			SIndex index=(SIndex)alterOperation.getAlterData();
			OperationType operationType=this.getKeyOperationType(index.getName());
			if(operationType==null)
			{
				this.addIndex(index);
			}
			else
			{
				throw new StorageTableException(InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME,index.getName());
			}
		}
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.ADD_UNIQUE_KEY))
		{
			SUniqueKey uniqueKey=(SUniqueKey)alterOperation.getAlterData();
			OperationType operationType=this.getKeyOperationType(uniqueKey.getName());
			if(operationType==null)
			{
				this.addUniqueKey(uniqueKey);
			}
			else
			{
				throw new StorageTableException(InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME,uniqueKey.getName());
			}
		}
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.DROP_INDEX))
		{
			String indexName=(String)alterOperation.getAlterData();
			OperationType operationType=this.getKeyOperationType(indexName);
			if(operationType==null)
			{
				this.dropIndex(indexName);
			}
			else
			{
				throw new StorageTableException(InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME,indexName);
			}
		}
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.DROP_UNIQUE_KEY))
		{
			String uniqueKeyName=(String)alterOperation.getAlterData();
			OperationType operationType=this.getKeyOperationType(uniqueKeyName);
			if(operationType==null)
			{
				this.dropUniqueKey(uniqueKeyName);
			}
			else
			{
				throw new StorageTableException(InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME,uniqueKeyName);
			}
		}
		
	}
	/* Collects the columns added by the given table that this table already drops. */
	public CFAlterStorageTable getConflictOperationsIfAny(AlterStorageTable alterStorageTable) {
		OperationType operationType;
		// The result carries the incoming table's identifier and is empty when nothing clashes.
		// This object is only read, not changed.
		CFAlterStorageTable cfAlterStorageTable= new CFAlterStorageTable(alterStorageTable.getTableIdentifier());
		for(AlterTableOperation alterOperation:alterStorageTable.getAlterOperations(OperationType.ADD_COLUMN))
		{
			SColumn column=(SColumn)alterOperation.getAlterData();
			operationType=this.getColumnOperationType(column.getName());
			// Only an existing drop counts. Any other existing operation type is left for
			// consolidateAndMerge to reject.
			if(operationType==OperationType.DROP_COLUMN)
			{
				cfAlterStorageTable.addColumn(column);
			}
		}
		return cfAlterStorageTable;
	}
	
	
}
