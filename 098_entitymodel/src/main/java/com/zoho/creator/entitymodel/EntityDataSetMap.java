/*
 * Groups the rows of one or more select queries into EntityDataSet objects, one for each value of
 * a BIGINT single-column primary key named in the constructor. Each public fill runs its queries
 * and checks that the query's anchor column is that key or a column whose parent chain reaches it.
 * It then finds that column's position among the select columns and merges each row into the
 * EntityDataSet for the row's value. Once all rows are merged, every EntityDataSet in the map has
 * its relations updated. The map keeps entries across fill calls, in the order keys are first
 * seen, and the accessor methods return the map's own views.
 */
package com.zoho.creator.entitymodel;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EntityDataSetMap 
{
	/**
	 * Keyed by anchor value; LinkedHashMap keeps entries in the order their keys first appear in
	 * the rows.
	 */
	private Map<Long,EntityDataSet> edsMap;
	/**
	 * Metadata of the key column fixed by the constructor; every later anchor column is checked
	 * against it.
	 */
	private ColumnDefinition anchorColumnDef;
	
	public EntityDataSetMap(String tableName,String anchorColumnName) throws EntityConstructionException
	{
		edsMap=new LinkedHashMap<Long, EntityDataSet>();
		try 
		{
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(anchorColumnName);
			PrimaryKeyDefinition pkDef = tableDefinition.getPrimaryKey();
			// Accepts only a BIGINT column that is the table's whole primary key; a table keyed on
			// two columns, or on some other column, is rejected even if the named column is
			// BIGINT.
			if(columnDefinition == null || !columnDefinition.getDataType().equals("BIGINT") || pkDef.getColumnList().size()!=1 || !pkDef.getColumnList().get(0).equals(anchorColumnName))
			{
				// Thrown as is, while metadata lookup failures are wrapped in
				// EntityConstructionException.
				throw new IllegalArgumentException("Given column must be BIGINT column and also a Pk column and given table should not have composite pk");
			}
			anchorColumnDef = columnDefinition;		
		} 
		catch (MetaDataException e)
		{
			throw new EntityConstructionException(e);
		}
	}
	
	public void fill(List<SelectQueryWithAnchorColumn> selectQueryWithAnchorColumnList) throws EntityConstructionException
	{
		try 
		{
			for(SelectQueryWithAnchorColumn eachSelectQueryWithAnchorColumn:selectQueryWithAnchorColumnList)
			{
				SelectQuery selectQuery=eachSelectQueryWithAnchorColumn.getSelectQuery();
				Column anchorColumn = eachSelectQueryWithAnchorColumn.getAnchorColumn();
				fill(selectQuery, anchorColumn.getTableAlias(), anchorColumn.getColumnName());
			}
			
			// Relations are updated only after every query's rows are merged, and for all entries,
			// including those added by earlier fill calls.
			for(EntityDataSet entityDataSet:edsMap.values())
			{
				entityDataSet.updateRelations();
			}	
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
	
	public void fill(SelectQueryWithAnchorColumn selectQueryWithAnchorColumn) throws EntityConstructionException
	{
		try 
		{
			SelectQuery selectQuery=selectQueryWithAnchorColumn.getSelectQuery();
			Column anchorColumn = selectQueryWithAnchorColumn.getAnchorColumn();
			fill(selectQuery, anchorColumn.getTableAlias(), anchorColumn.getColumnName());
			
			// As in the list form, relations are refreshed across the whole map, not just the keys
			// this query touched.
			for(EntityDataSet entityDataSet:edsMap.values())
			{
				entityDataSet.updateRelations();
			}	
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
	
	public int size()
	{
		return edsMap.size();
	}
	
	public EntityDataSet get(Long key)
	{
		return edsMap.get(key);
	}
	
	public Set<Map.Entry<Long, EntityDataSet>> entrySet()
	{
		return edsMap.entrySet();
	}

	public boolean isEmpty() 
	{
		return edsMap.isEmpty();
	}

	public Collection<EntityDataSet> values() 
	{
		return edsMap.values();
	}
	
	private void validateAnchorColumn(String tableName,String anchorColumnName) throws MetaDataException
	{
		// A column in the key's own table with the key's own name passes without any metadata
		// lookup.
		if(!tableName.equals(anchorColumnDef.getTableName()) || !anchorColumnName.equals(anchorColumnDef.getColumnName()))
		{
			//check whether this anchorcolumn is a child column of the key column specified in the constructor
			// Means it's child column's parent must equal to keycolumn
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(anchorColumnName);
			ColumnDefinition parentColumnDefinition = columnDefinition.getParentColumn();
			// Walks parent columns upward; a column whose parent is another table's column that in
			// turn references the key is accepted after two steps.
			while(parentColumnDefinition!=null)
			{
				String parentColTableName = parentColumnDefinition.getTableName();
				String parentColumnName = parentColumnDefinition.getColumnName();
				if(parentColTableName.equals(anchorColumnDef.getTableName()) && parentColumnName.equals(anchorColumnDef.getColumnName()))
				{
					break;
				}
				parentColumnDefinition = parentColumnDefinition.getParentColumn();
			}
			// Reaching the top of the chain without a match leaves the variable null.
			if(parentColumnDefinition == null)
			{
				throw new IllegalArgumentException("Given key Column must be either "+anchorColumnDef+"column or must be a child column of "+anchorColumnDef);
			}
			
		}
	}
	
	private void fill(SelectQuery query,String tableAlias,String anchorColumnName) throws SQLException, QueryConstructionException, MetaDataException
	{
		// The alias is resolved to a real table name so that its metadata can be looked up.
		String tableName = EntityDataSetUtil.getTableForTableAlias(query.getTableList(),tableAlias).getTableName();
		validateAnchorColumn(tableName,anchorColumnName);

		RelationalAPI relAPI=RelationalAPI.getInstance();
		// A fresh connection for each query; the connection and DataSet are closed once the rows
		// have been split.
		try (Connection connection=relAPI.getConnection())
		{
			try(DataSet ds = relAPI.executeQuery(query, connection))
			{
				System.currentTimeMillis();
				splitDatasetAndFillEdsMap(ds,tableAlias,anchorColumnName);
			}			
		}
	}
	
	private void splitDatasetAndFillEdsMap(DataSet ds,String tableAlias,String anchorColumnName) throws SQLException, MetaDataException
	{
		// Looked up once per DataSet, before the row loop.
		int anchorColumnIndexInDS = getAnchorColumnPositionInDS((SelectQuery)ds.getSelectQuery(),tableAlias,anchorColumnName);
		Collection<SelectedColumns> allTableSelectedColumns = EntityDataSetUtil.getTableVsSelectedColumnsMapping(ds);
		
		while(ds.next())
		{
			// Cast to Long, in line with the BIGINT type the constructor requires.
			Long anchorColumnValue = (Long) ds.getValue(anchorColumnIndexInDS);
			// A null stops the loop with an exception; rows read before it stay in the map.
			if(anchorColumnValue==null)
			{
				//Null PK value can never be mapped to EntityDataSet
				throw new RuntimeException("Key Column value is null in the dataset");
			}
			// Rows with the same anchor value, from this query or from others, accumulate in one
			// EntityDataSet.
			EntityDataSet entityDataSet = edsMap.computeIfAbsent(anchorColumnValue, k -> new EntityDataSet());
			entityDataSet.fillOneDataSetRow(ds,allTableSelectedColumns);
		}
	}
	
	private int getAnchorColumnPositionInDS(SelectQuery query,String tableAlias,String anchorColumnName)
	{
		// Counted from 1, so a match on the first select column returns 1; the first column
		// matching both name and alias wins.
		int position=0;
		for(Column selectColumn:query.getSelectColumns())
		{
			position++;
			if(selectColumn.getColumnName().equals(anchorColumnName) && selectColumn.getTableAlias().equals(tableAlias))
			{
				return position;
			}
		}
		throw new IllegalArgumentException("The given key column cannot be found in the DataSet Select Columns");
	}

}
