/*
 * Declares the storage operations a DDL backend must provide: creating physical tables from a
 * TableDefinition, altering them from an AlterTableQuery, dropping them by name, and adding rows
 * held in a DataObject.
 */
package com.zoho.creator.cpa.ddl.persistence;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.sql.SQLException;

public interface DDLPersistence
{
    public void createTable(TableDefinition tableDefinition) throws SQLException,DataAccessException ;
    public void alterTable(AlterTableQuery alterTableQuery) throws Exception;
    public void alterTableAndUpdateMickeyMeta(AlterTableQuery alterTableQuery) throws Exception;
    public void dropTable(String tableName) throws SQLException,DataAccessException ;

    /**
     * Unlike the table methods, add takes row data rather than a schema change.
     */
    public void add(DataObject dataObject) throws DataAccessException;
}
