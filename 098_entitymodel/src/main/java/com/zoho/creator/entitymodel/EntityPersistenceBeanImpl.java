/*
 * Loads query results into an EntityDataSet supplied by the caller. Each query runs on its own
 * connection, and every row goes to fillOneDataSetRow with that DataSet's table-to-column mapping.
 * updateRelations runs once after all rows are added. SQL, metadata and query-construction
 * failures are rethrown as EntityConstructionException.
 */
package com.zoho.creator.entitymodel;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class EntityPersistenceBeanImpl implements EntityPersistenceBean
{	
	@Override
	public void fill(EntityDataSet entityDataSet,SelectQuery selectQuery) throws EntityConstructionException 
	{
		try 
		{
			RelationalAPI relAPI=RelationalAPI.getInstance();
			try (Connection connection=relAPI.getConnection())
			{
				try(DataSet ds = relAPI.executeQuery(selectQuery, connection))
				{
					Collection<SelectedColumns> allTableSelectedColumns = EntityDataSetUtil.getTableVsSelectedColumnsMapping(ds);
					while(ds.next())
					{
						entityDataSet.fillOneDataSetRow(ds,allTableSelectedColumns);
					}					
				}			
			}
			// Called after the connection and DataSet are closed, once all rows are in.
			entityDataSet.updateRelations();
		} 
		catch (SQLException e) 
		{
			throw new EntityConstructionException(e);
		}
		catch (MetaDataException e) 
		{
			throw new EntityConstructionException(e);
		}
		catch (QueryConstructionException e) 
		{
			throw new EntityConstructionException(e);
		}
	}

	@Override
	public void fill(EntityDataSet entityDataSet, List<SelectQuery> selectQueryList) throws EntityConstructionException 
	{
		try 
		{
			RelationalAPI relAPI=RelationalAPI.getInstance();
			for(SelectQuery selectQuery: selectQueryList)
			{
				// A new connection is opened and closed for each query in the list.
				try (Connection connection=relAPI.getConnection())
				{
					try(DataSet ds = relAPI.executeQuery(selectQuery, connection))
					{
						Collection<SelectedColumns> allTableSelectedColumns = EntityDataSetUtil.getTableVsSelectedColumnsMapping(ds);
						while(ds.next())
						{
							entityDataSet.fillOneDataSetRow(ds,allTableSelectedColumns);
						}					
					}			
				}
			}
			// Runs once for the whole list, so relations see rows from every query; an empty list
			// still reaches this call.
			entityDataSet.updateRelations();
		} 
		catch (SQLException e) 
		{
			throw new EntityConstructionException(e);
		}
		catch (MetaDataException e) 
		{
			throw new EntityConstructionException(e);
		}
		catch (QueryConstructionException e) 
		{
			throw new EntityConstructionException(e);
		}
		
		
	}
}
