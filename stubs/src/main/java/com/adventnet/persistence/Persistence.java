package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;

// Stand-in for the maker's persistence service contract (read and write of DataObjects and queries).
public interface Persistence extends ReadOnlyPersistence {
    DataObject add(DataObject dataObject) throws DataAccessException;

    int add(InsertQueryImpl query) throws DataAccessException;

    DataObject update(DataObject dataObject) throws DataAccessException;

    int update(UpdateQuery query) throws DataAccessException;

    int delete(Criteria criteria) throws DataAccessException;

    int delete(DeleteQuery query) throws DataAccessException;

    int delete(Row row) throws DataAccessException;

    void createTable(String moduleName, TableDefinition tableDefinition) throws DataAccessException;

    void alterTable(AlterTableQuery query) throws DataAccessException;

    void dropTable(String tableName) throws DataAccessException;

    /** Sets the generated key values of the DataObject's added rows that have none yet; returns the DataObject. */
    DataObject fillGeneratedValues(DataObject dataObject) throws DataAccessException;
}
