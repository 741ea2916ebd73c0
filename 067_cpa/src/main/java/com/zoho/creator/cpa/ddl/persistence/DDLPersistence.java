/*
 * Declares the schema operations: create a table from a TableDefinition, alter it through an
 * AlterTableQuery in two variants, and drop it by physical name.
 */
package com.zoho.creator.cpa.ddl.persistence;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.persistence.DataAccessException;

import java.sql.SQLException;

public interface DDLPersistence {

	void createTable(TableDefinition tableDefinition) throws SQLException, DataAccessException;

	void alterTable(AlterTableQuery alterTableQuery) throws Exception;

	void alterTableAndUpdateMickeyMeta(AlterTableQuery alterTableQuery) throws Exception;
	
	void dropTable(String physicalTableName) throws SQLException, DataAccessException;

}
