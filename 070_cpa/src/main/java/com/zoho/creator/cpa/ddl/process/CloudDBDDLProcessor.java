/*
 * Supplies a DDLProcessor whose overridden hooks all have empty bodies: validation, the pre- and
 * post-DDL steps, and every table and relation create, alter or drop return without doing anything
 * or throwing. Running DDL operations through it leaves storage unchanged; only what the
 * DDLProcessor base does itself takes effect.
 */
package com.zoho.creator.cpa.ddl.process;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.manager.DDLOperations;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.StorageTable;

import java.sql.SQLException;

public class CloudDBDDLProcessor extends DDLProcessor
{
    /**
     * Passes the scope id, the queued operations and the executable flag straight to DDLProcessor;
     * the subclass keeps no state of its own.
     */
    protected CloudDBDDLProcessor(Long scopeId, DDLOperations ddlOperations, boolean isExecutable) {
        super(scopeId, ddlOperations, isExecutable);
    }
    
    @Override
    protected void validate() {
    
    }
    
    @Override
    protected void processPreDDLOperations() throws Exception {
    
    }
    
    @Override
    protected void processPostDDLOperations() {
    
    }
    
    @Override
    protected void processCreateStorageTable(StorageTable storageTable) throws Exception {
    
    }
    
    @Override
    protected void processCNAlterStorageTable(CNAlterStorageTable cnAlterStorageTable) throws Exception {
    
    }
    
    @Override
    protected void processCFAlterStorageTable(CFAlterStorageTable cfAlterStorageTable) throws Exception {
    
    }
    
    /**
     * The drop hooks receive only the storage table or relation table name, not an identifier.
     */
    @Override
    protected void processDropStorageTable(String tableName) throws SQLException, DataAccessException {
    
    }
    
    @Override
    protected void processCreateRelationTable(StorageRelation storageRelation) throws StorageRelationException, SQLException, DataAccessException {
    
    }
    
    @Override
    protected void processAlterRelationTable(AlterStorageRelation alterStorageRelation) throws Exception {
    
    }
    
    @Override
    protected void processDropRelationTable(String relTableName) throws SQLException, DataAccessException {
    
    }
}
