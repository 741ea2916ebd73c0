/*
 * Holds the column adds for one storage table that clashed with an existing drop, and can combine
 * such results from several tables.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException.InternalErrorCode;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

import java.util.LinkedHashMap;
import java.util.Map;

public class CFAlterStorageTable {
	private TableIdentifier tableIdentifier;
	private Map<String,SColumn> addColumnMap;
	public CFAlterStorageTable(TableIdentifier tableIdentifier) {
		this.tableIdentifier=tableIdentifier;
		this.addColumnMap=new LinkedHashMap<String,SColumn>();
	}
	public TableIdentifier getTableIdentifier()
	{
		return tableIdentifier;
	}
	public void addColumn(SColumn column)
	{
		// Keyed by column name, so a later column with the same name replaces the earlier one.
		addColumnMap.put(column.getName(), column);
	}
	public Iterable<SColumn> getAddColumns()
	{
		return this.addColumnMap.values();
	}
	/**
	 * Throws when a column name is already held. Columns copied before that point stay added.
	 * Example: this holds "a", and the other holds "b" then "a", so "b" is added before "a"
	 * throws.
	 */
	public void merge(CFAlterStorageTable otherAlterStorageTable) throws DDLException {
		for(SColumn column:otherAlterStorageTable.getAddColumns())
		{
			if(addColumnMap.containsKey(column.getName()))
			{
				throw new StorageTableException(InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN,column.getName());
			}
			this.addColumn(column);
		}
		
	}

}
