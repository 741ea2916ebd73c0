package com.zoho.creator.cpa.ddl.manager;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

/**
 * This class {@code DDLManager} provides to accept all DDL statements and registering
 * it for the appropriate transaction. This is common single entry class for any supported
 * DDL operations.
 */
public class DDLManager {

    /**
     * This method {@code createStorageTable} provides to register the storage
     * table DDL statement to the corresponding transaction. The DDL query will
     * be executed when the current executing transaction is getting completed
     *
     * @throws DDLException DDLException is thrown if the statement cannot be
     * registered.
     */
    public static void createStorageTable(StorageTable storageTable) throws DDLException {
        DDLQueryTracker.createStorageTable(storageTable);
    }

    /**
     * This method {@code alterStorageTable} provides to register the storage
     * alter table DDL statement to the corresponding transaction. The DDL query
     * will be executed when the current executing transaction is getting
     * completed
     *
     * @throws DDLException DDLException is thrown if the statement cannot be
     * registered.
     */
    public static void alterStorageTable(AlterStorageTable alterStorageTable) throws DDLException {
        DDLQueryTracker.alterStorageTable(alterStorageTable);
    }
    
    /**
     * This method {@code dropStorageTable} provides to register the storage drop table
     * DDL statement to the corresponding transaction. The DDL query will be executed
     * when the current executing transaction is getting completed
     *
     * @throws DDLException DDLException is thrown if the statement cannot be
     * registered.
     */
    public static void dropStorageTable(TableIdentifier tableIdentifier) throws DDLException {
        DDLQueryTracker.dropStorageTable(tableIdentifier);
    }
    
    /**
     * Passes the relation to DDLQueryTracker, the same way the table methods do.
     */
    public static void createStorageRelation(StorageRelation storageRelation) throws DDLException{
    	DDLQueryTracker.createStorageRelation(storageRelation);
    }
    
    /**
     * Passes the relation alter to DDLQueryTracker, the same way the table methods do.
     */
    public static void alterStorageRelation(AlterStorageRelation alterStorageRelation) throws DDLException{
    	DDLQueryTracker.alterStorageRelation(alterStorageRelation);
    }
    
    /**
     * Passes the drop for this relation identifier to DDLQueryTracker, the same way the table
     * methods do.
     */
    public static void dropStorageRelation(RelationIdentifier relationIdentifier) throws DDLException{
    	DDLQueryTracker.dropStorageRelation(relationIdentifier);
    }

    /**
     * This method {@code addDDLPostProcess} is used to register the post process
     * instance of DDLPostProcess for the corresponding transaction.
     *
     * @param ddlPostProcess The given DDL post process
     *
     * @throws DDLException DDLException is thrown if the post process cannot be
     * registered.
     */
    public static void addDDLPostProcess(DDLPostProcess ddlPostProcess) throws DDLException {
        DDLQueryTracker.addDDLPostProcess(ddlPostProcess);
    }
    
    /**
     * This method {@code addDDLPreProcess} is used to register the pre process
     * instance of DDLPreProcess for the corresponding transaction.
     *
     * @param ddlPreProcess The given DDL pre process
     *
     * @throws DDLException DDLException is thrown if the pre process cannot be
     * registered.
     */
    public static void addDDLPreProcess(DDLPreProcess ddlPreProcess) throws DDLException {
        DDLQueryTracker.addDDLPreProcess(ddlPreProcess);
    }
    
    /**
     * Forwards the flag to DDLQueryTracker. DDLQueryHolder keeps a flag of the same name, true by
     * default, and hands it to DDLProcessor.getInstance when its queries are processed.
     */
    public static void setExecutable(boolean isExecutable) throws DDLException{
    	DDLQueryTracker.setExecutable(isExecutable);
    }
}
