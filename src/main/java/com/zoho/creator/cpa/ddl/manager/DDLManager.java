package com.zoho.creator.cpa.ddl.manager;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AccountLevelTable;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.SubTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

/**
 * This is entrance class for all the DDL operations for the CPA storage
 */
public class DDLManager 
    { 	
  
  	/**
	 *  This method is called to create a new storage table.
	 * @param storageTable object for which storage table needs to be created.
	 * @throws DDLException throws when the storage table cannot be queued for creation.
	 */
	
	public static void createStorageTable(StorageTable storageTable) throws DDLException
	{
		// Each method in this class only forwards to DDLQueryTracker. Validation and conflict
		// checks are not done here.
		DDLQueryTracker.createStorageTable(storageTable);
	}
 	
	/**
	 * This method is called to alter a storage table.
	 * @param alterStorageTable object for which storage table needs to be altered.
	 * @throws DDLException throws when the alteration cannot be queued.
	 */
	public static void alterStorageTable(AlterStorageTable alterStorageTable) throws DDLException
	{
		// DDLQueryHolder merges repeated alters on one table into a single consolidated alter. A
		// second create or drop on that table is rejected instead.
		DDLQueryTracker.alterStorageTable(alterStorageTable);
	}  	
	
	/**
	 * This method is called to drop a storage table.
	 * @param tableIdentifier object for which storage table needs to be dropped.
	 * @throws DDLException throws when the drop cannot be queued.
	 */
	public static void dropStorageTable(TableIdentifier tableIdentifier) throws DDLException
	{
		DDLQueryTracker.dropStorageTable(tableIdentifier);
	}
 	
	/**
	 * This method is called to create a new storage relation.
	 * @param storageRelation object for which the relation needs to be created
	 * @throws DDLException throws when the relation cannot be queued for creation.
	 */
	public static void createStorageRelation(StorageRelation storageRelation) throws DDLException
	{
		DDLQueryTracker.createStorageRelation(storageRelation);
	}
	
	/**
	 * This method is called to alter a relation.
	 * @param alterStorageRelation object for which the relation needs to be altered
	 * @throws DDLException throws when the alteration cannot be queued.
	 */
	public static void alterStorageRelation(AlterStorageRelation alterStorageRelation) throws DDLException
	{
		DDLQueryTracker.alterStorageRelation(alterStorageRelation);
	} 
	
	/**
	 * This method is called to drop  a relation.
	 * @param relationIdentifier object for which the relation needs to be dropped 
	 * @throws DDLException throws when the drop cannot be queued.
	 */
	public static void dropStorageRelation(RelationIdentifier relationIdentifier) throws DDLException
	{
		DDLQueryTracker.dropStorageRelation(relationIdentifier);
	}
   	
	/**
	 * This methods specifies the post-processing operation that is to be performed on success or failure 
	 * of the DDL processing.
	 * @param ddlPostProcess object which needs to be processed after the DDL processing.  
	 * @throws DDLException throws when the post process cannot be added.
	 */ 
	public static void addDDLPostProcess(DDLPostProcess ddlPostProcess) throws DDLException
	{
		// Each post process gets onSuccess or onFailure with the transaction id produced by
		// DDLProcessor. On failure that id can be null.
		DDLQueryTracker.addDDLPostProcess(ddlPostProcess);
	}
  	
	/**
	 * This method specifies the pre-processing operation that is to be performed prior to processing  transaction.   
	 * @param ddlPreProcess object which needs to be processed before the commit of transaction.
	 * @throws DDLException throws when the pre process cannot be added.
	 */
	public static void addDDLPreProcess(DDLPreProcess ddlPreProcess) throws DDLException
	{
		DDLQueryTracker.addDDLPreProcess(ddlPreProcess);
	}
 	
	
	/**
	 * DDLQueryHolder starts with this flag set to true. The value it holds when the transaction
	 * completes is the one handed to DDLProcessor.
	 */
	public static void setExecutable(boolean isExecutable) throws DDLException
	{
		DDLQueryTracker.setExecutable(isExecutable);
	}

	/**
	 *  This method is called to create a sub table
	 * @param subTable is the instance of the table to be created
	 */
	public static void createSubTable(SubTable subTable) throws DDLException
		{
		// Sub tables are checked for conflicts only against other queued sub tables, not against
		// storage tables.
		DDLQueryTracker.createSubTable(subTable);
		}

	/**
	 *  This method is called to create a AccountLevel table
	 * @param accountLevelTable is the instance of the table to be created
	 */
	public static void createAccountLevelTable(AccountLevelTable accountLevelTable) throws DDLException
		{
		DDLQueryTracker.createAccountLevelTable(accountLevelTable);
		}


}
