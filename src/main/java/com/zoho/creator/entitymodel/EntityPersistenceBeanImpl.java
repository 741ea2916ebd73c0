/*
 * Loads query results into a caller-supplied EntityDataSet. Each query runs on its own connection,
 * and every result row is passed to fillOneDataSetRow along with the per-table column grouping.
 * updateRelations runs once, after all rows are in. SQL, metadata and query-construction failures
 * are rethrown as EntityConstructionException.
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

public class EntityPersistenceBeanImpl implements EntityPersistenceBean {
	@Override
	public void fill(EntityDataSet entityDataSet,SelectQuery selectQuery) throws EntityConstructionException {
		try {
			RelationalAPI relAPI = RelationalAPI.getInstance();
			try (Connection connection = relAPI.getConnection();)
			{
				// The DataSet and connection are closed before updateRelations runs, so relations
				// are built only from rows already copied into entityDataSet.
				try (DataSet ds = relAPI.executeQuery(selectQuery, connection);) {
					Collection<SelectedColumns> allTableSelectedColumns = EntityDataSetUtil.getTableVsSelectedColumnsMapping(ds);
					while(ds.next()) {
						entityDataSet.fillOneDataSetRow(ds,allTableSelectedColumns);
					}
				}
			}
			// Called once after the loop rather than per row, so relations can link rows that
			// arrived in any order.
			entityDataSet.updateRelations();
		} catch (SQLException sqlException) {
			throw new EntityConstructionException(sqlException);
		} catch (MetaDataException metaDataException) {
			throw new EntityConstructionException(metaDataException);
		} catch (QueryConstructionException queryConstructionException) {
			throw new EntityConstructionException(queryConstructionException);
		}
	}
	
	@Override
	public void fill(EntityDataSet entityDataSet,List<SelectQuery> selectQueryList) throws EntityConstructionException {
		try {
			RelationalAPI relAPI = RelationalAPI.getInstance();
			// Each query opens and closes its own connection. An empty list runs no query but
			// still calls updateRelations.
			for (SelectQuery selectQuery : selectQueryList) 
			{
				try (Connection connection = relAPI.getConnection();)
				{
					try (DataSet ds = relAPI.executeQuery(selectQuery, connection);) {
						Collection<SelectedColumns> allTableSelectedColumns = EntityDataSetUtil.getTableVsSelectedColumnsMapping(ds);
						while(ds.next()) {
							entityDataSet.fillOneDataSetRow(ds,allTableSelectedColumns);
						}
					}
				}
			}
			// Runs once after every query in the list, so relations can span rows from all of
			// them.
			entityDataSet.updateRelations();
		} catch (SQLException sqlException) {
			throw new EntityConstructionException(sqlException);
		} catch (MetaDataException metaDataException) {
			throw new EntityConstructionException(metaDataException);
		} catch (QueryConstructionException queryConstructionException) {
			throw new EntityConstructionException(queryConstructionException);
		}
	}
	
	
}
