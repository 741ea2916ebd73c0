/*
 * A stateless singleton that passes DDL operations to the application persistence layer. Table
 * creation and dropping go straight to AppCreatorUtil.getPersistence(). Table alteration is routed
 * through a PersistenceBean found by name, which also updates the related meta.
 */
package com.zoho.creator.cpaimpl.ddl.persistence;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.cpa.ddl.persistence.DDLPersistence;
import com.zoho.creator.cpa.persistence.PersistenceBean;

import java.sql.SQLException;

public class DDLPersistenceImpl implements DDLPersistence 
{
	private static final DDLPersistenceImpl INSTANCE = new DDLPersistenceImpl();
	
	public static DDLPersistenceImpl getInstance()
	{
		return INSTANCE;
	}

	public void createTable(TableDefinition tableDefinition) throws SQLException, DataAccessException 
	{
		// Every table is created under the fixed "appcreatorgen" name that is passed to the
		// persistence layer.
		AppCreatorUtil.getPersistence().createTable("appcreatorgen", tableDefinition);
	}

	public void alterTable(AlterTableQuery alterTableQuery) throws Exception 
	{
		alterTableAndUpdateMickeyMeta(alterTableQuery);
	}

	public void dropTable(String tableName) throws SQLException, DataAccessException 
	{
		AppCreatorUtil.getPersistence().dropTable(tableName);
	}

	public void alterTableAndUpdateMickeyMeta(AlterTableQuery alterTableQuery) throws Exception 
	{
		// The bean is looked up again on every call rather than cached. Lookup failures and
		// alteration errors propagate to the caller.
		PersistenceBean requiresBean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		requiresBean.alterTableAndUpdateMickeyMeta(alterTableQuery);
	}

	public void add(DataObject dataObject) throws DataAccessException
	{
		// Adds the data object's rows through the same persistence handle that createTable uses.
		AppCreatorUtil.getPersistence().add(dataObject);
	}

}
