/*
 * Exposes storage-table and storage-relation DDL operations and post-process registration as a
 * facade. Each method forwards its argument unchanged to the same-named static method of
 * DDLQueryTracker and lets any DDLException pass to the caller.
 */
package com.zoho.creator.cpa.ddl.manager;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class DDLManager 
{
	
	public static void createStorageTable(StorageTable storageTable) throws DDLException
	{
		DDLQueryTracker.createStorageTable(storageTable);
	}
	public static void alterStorageTable(AlterStorageTable storageTableDDO) throws DDLException
	{
		DDLQueryTracker.alterStorageTable(storageTableDDO);
	}
	public static void dropStorageTable(TableIdentifier tableIdentifier) throws DDLException
	{
		DDLQueryTracker.dropStorageTable(tableIdentifier);
	}
	public static void createStorageRelation(StorageRelation storageRelation) throws DDLException
	{
		DDLQueryTracker.createStorageRelation(storageRelation);
	}
	/**
	 * Unlike the table methods and addDDLPostProcess, this method and dropStorageRelation are
	 * instance methods, so a caller needs a DDLManager object to reach them.
	 */
	public void alterStorageRelation(AlterStorageRelation alterStorageRelation) throws DDLException
	{
		DDLQueryTracker.alterStorageRelation(alterStorageRelation);
	}
	public void dropStorageRelation(RelationIdentifier relationIdentifier) throws DDLException
	{
		DDLQueryTracker.dropStorageRelation(relationIdentifier);
	}
	/**
	 * Only hands the callback to DDLQueryTracker; when doProcess runs is decided there, not here.
	 */
	public static void addDDLPostProcess(DDLPostProcess postProcess) throws DDLException
	{
		DDLQueryTracker.addDDLPostProcess(postProcess);
	}
}
