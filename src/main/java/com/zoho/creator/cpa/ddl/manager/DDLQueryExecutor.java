/*
 * Contract for running table and relation DDL. Create and alter calls take in-memory IM objects,
 * while drop calls take only a name string. The table create and alter calls also receive a
 * KCFormMeta. Besides DDLException, each method declares its own mix of checked SQL, persistence,
 * metadata, query-construction or cloning failures, which callers must handle per method.
 */
package com.zoho.creator.cpa.ddl.manager;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.process.imobject.IMAlterRelTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMAlterTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMRelTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMTable;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

import java.sql.SQLException;

public interface DDLQueryExecutor 
{

	public void executeCreateTable(IMTable table, KCFormMeta k_meta) throws SQLException, DDLException, DataAccessException, MetaDataException;

	public void executeAlterTable(IMAlterTable altTable, KCFormMeta k_meta) throws QueryConstructionException, DDLException;

	/**
	 * The drop gets only the table name, with no KCFormMeta, unlike the create and alter calls.
	 */
	public void executeDropTable(String tableName)  throws SQLException, DDLException, DataAccessException;

	public void executeCreateRelation(IMRelTable relTable) throws DDLException, CloneNotSupportedException;

	public void executeAlterRelation(IMAlterRelTable imAltRelTable) throws DDLException, QueryConstructionException, MetaDataException;

	public void executeDropRelation(String relName) throws DDLException;

}
