/*
 * Groups the rows returned by one or more select queries into separate EntityDataSet objects,
 * keyed by the value of a single-column BIGINT primary key called the anchor. The constructor
 * validates the anchor against table metadata. Each public fill resolves the query's anchor column
 * and checks that it is the anchor itself or a descendant through parent-column links. It then
 * executes the query and routes every row into the EntityDataSet for that row's anchor value.
 * After loading, fill calls updateRelations on every EntityDataSet in the map, including ones
 * filled by earlier calls.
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

//NOT THREAD SAFE
public class EntityDataSetMap {

	private ColumnDefinition anchorColumnDef;//This Column must be a primary key and must be bigint and it must be the only pk of that entity
	/**
	 * Holds one EntityDataSet per distinct anchor value. LinkedHashMap keeps the order in which
	 * anchor values were first read from the result sets.
	 */
	private Map<Long,EntityDataSet> edsMap = new LinkedHashMap<Long, EntityDataSet>();
	
	/**
	 * 
	 * @param tableName
	 * @param anchorColumnName if anchorColumn.equals("key_column"), then its canonical column is "tableName.key_column". it must be the primary key of that table. And also it must be BIGINT
	 * @throws EntityConstructionException
	 */
	public EntityDataSetMap(String tableName, String anchorColumnName) throws EntityConstructionException 
	{
		// columnDefinition is tested for null first, so the short-circuit stops before getDataType
		// is called on a missing column. The check also rejects composite keys and keys that are
		// not exactly the named column, so a single Long read from a row identifies one entity.
		try {
				TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
				ColumnDefinition columnDefinition=tableDefinition.getColumnDefinitionByName(anchorColumnName);
				PrimaryKeyDefinition pkDef = tableDefinition.getPrimaryKey();
				if(columnDefinition==null||!columnDefinition.getDataType().equals("BIGINT")||pkDef.getColumnList().size()!=1||!pkDef.getColumnList().get(0).equals(anchorColumnName)) //No I18N
				{
					throw new IllegalArgumentException("Given column must be BIGINT column and also a Pk column and given table should not have composite pk"); //No I18N
				}
				this.anchorColumnDef=columnDefinition;
			
		}
		catch (MetaDataException exp) {
			// Metadata lookup failures are wrapped, but the IllegalArgumentException from the
			// validation above propagates unwrapped.
			throw new EntityConstructionException(exp);
		}
		
	}
	
	/**
	 * 
	 * @param selectQueryWithAnchorColumnList A list of SelectQueryWithAnchorColumn objects
	 * @throws EntityConstructionException
	 */
	public void fill(List<SelectQueryWithAnchorColumn> selectQueryWithAnchorColumnList) throws EntityConstructionException 
	{
		
		try
		{
			// Every query runs before any relations are updated, so updateRelations sees the rows
			// loaded by all queries in the list.
			for (SelectQueryWithAnchorColumn eachSelectQueryWithAnchorColumn : selectQueryWithAnchorColumnList) {
				SelectQuery selectQuery = eachSelectQueryWithAnchorColumn.getSelectQuery();
				Column anchorColumn = eachSelectQueryWithAnchorColumn.getAnchorColumn();
				fill(selectQuery, anchorColumn.getTableAlias(), anchorColumn.getColumnName());
			}
			for (EntityDataSet entityDataSet : edsMap.values()) {
				entityDataSet.updateRelations();
			}
		}catch(SQLException sqlException)
		{
			throw new EntityConstructionException(sqlException);
		}catch (MetaDataException metaDataException) {
			throw new EntityConstructionException(metaDataException);
		}catch (QueryConstructionException queryConstructionException) {
			throw new EntityConstructionException(queryConstructionException);
		}
		
	}
	
	/**
	 * Single-query form of the list variant, with the same wrapping of checked exceptions.
	 * IllegalArgumentException and RuntimeException from validation or row splitting pass through
	 * unwrapped.
	 */
	public void fill(SelectQueryWithAnchorColumn selectQueryWithAnchorColumn) throws EntityConstructionException 
	{
		
		try
		{
			
			SelectQuery selectQuery = selectQueryWithAnchorColumn.getSelectQuery();
			Column anchorColumn = selectQueryWithAnchorColumn.getAnchorColumn();
			fill(selectQuery, anchorColumn.getTableAlias(), anchorColumn.getColumnName());
			for (EntityDataSet entityDataSet : edsMap.values()) {
				entityDataSet.updateRelations();
			}
			
		}catch(SQLException sqlException)
		{
			throw new EntityConstructionException(sqlException);
		}catch (MetaDataException metaDataException) {
			throw new EntityConstructionException(metaDataException);
		}catch (QueryConstructionException queryConstructionException) {
			throw new EntityConstructionException(queryConstructionException);
		}
		
	}
	
	public int size() {
		return edsMap.size();
	}
	
	public EntityDataSet get(Long key) {
		return edsMap.get(key);
	}
	
	/**
	 * The returned entry set and values collection are views backed by the internal map, so
	 * removing through them changes this object.
	 */
	public Set<Map.Entry<Long,EntityDataSet>> entrySet(){
		return edsMap.entrySet();
	}
	
	public boolean isEmpty(){
		return edsMap.isEmpty();
	}
	
	public Collection<EntityDataSet> values() {
		return edsMap.values();
	}

	/**
	 * Accepts the anchor column itself, or a column whose chain of getParentColumn links reaches
	 * it. For example, if the anchor is A.ID and column B.A_ID has A.ID as its parent column, a
	 * query keyed on B.A_ID passes. If no ancestor matches, the walk ends at a null parent and
	 * throws IllegalArgumentException.
	 */
	private void validateAnchorColumn(String tableName,String anchorColumnName) throws MetaDataException{
		//Validation Step : to check whether given anchorColumnName is anchorColumn or a child column of the anchorColumn)
			if(!tableName.equals(anchorColumnDef.getTableName()) || !anchorColumnName.equals(anchorColumnDef.getColumnName()))
			{
				TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
				ColumnDefinition columnDefinition=tableDefinition.getColumnDefinitionByName(anchorColumnName);
				ColumnDefinition parentColumnDefinition=columnDefinition.getParentColumn();
				while(parentColumnDefinition!=null)
				{
					String parentColTableName=parentColumnDefinition.getTableName();
					String parentColumnName=parentColumnDefinition.getColumnName();
					if(parentColTableName.equals(anchorColumnDef.getTableName())&&parentColumnName.equals(anchorColumnDef.getColumnName()))
					{
						return;
					}
					parentColumnDefinition=parentColumnDefinition.getParentColumn();
				}
				throw new IllegalArgumentException("Given key Column must be either "+anchorColumnDef+"column or must be a child column of "+anchorColumnDef); //No I18N
			}
	}
	
	private void fill(SelectQuery query,String tableAlias,String anchorColumnName) throws SQLException, QueryConstructionException, MetaDataException
	{
		
		// The query names its anchor by alias, so the alias is first resolved to the real table
		// name, which the metadata checks need.
		String tableName=EntityDataSetUtil.getTableForTableAlias(query.getTableList(), tableAlias).getTableName();
		validateAnchorColumn(tableName,anchorColumnName);
		RelationalAPI relAPI = RelationalAPI.getInstance();
		// try-with-resources closes the DataSet first, then the connection, before this query's
		// fill returns.
		try(Connection connection = relAPI.getConnection();)
		{
			try( DataSet ds = relAPI.executeQuery(query, connection);)
			{
				long startTime = System.currentTimeMillis();
				splitDatasetAndFillEdsMap(ds,tableAlias,anchorColumnName);
			}
		}
	}
	
	private void splitDatasetAndFillEdsMap(DataSet ds,String tableAlias,String anchorColumnName) throws SQLException, MetaDataException 
	{
		// The anchor position and the per-table column grouping are computed once from the query
		// and then reused for every row.
		int anchorColumnIndexInDS = getAnchorColumnPositionInDS((SelectQuery) ds.getSelectQuery(), tableAlias, anchorColumnName);
		Collection<SelectedColumns> allTableSelectedColumns = EntityDataSetUtil.getTableVsSelectedColumnsMapping(ds);
		while(ds.next())
		{
			// Cast to Long, matching the BIGINT type that the constructor required of the anchor
			// column.
			Long anchorColumnValue = (Long)ds.getValue(anchorColumnIndexInDS);
			if( anchorColumnValue==null)
			{
				// A row with no anchor value cannot be assigned to any entity, so the whole fill
				// aborts with an unchecked exception that the public fill methods do not wrap.
				throw new RuntimeException("Key Column value is null in the dataset"); //No I18N
			}
			// Rows that share an anchor value accumulate in the same EntityDataSet, and the first
			// row seen for a new value creates it.
			EntityDataSet entityDataSet = edsMap.computeIfAbsent(anchorColumnValue,k->new EntityDataSet());
			entityDataSet.fillOneDataSetRow(ds,allTableSelectedColumns);
		}
	}

	/**
	 * Returns a 1-based position, matching the index passed to ds.getValue. If the anchor is the
	 * third select column, i is 2 and 3 is returned. A column must match both name and table
	 * alias, and the first match wins.
	 */
	private int getAnchorColumnPositionInDS(SelectQuery query,String tableAlias,String anchorColumnName) {
		
		List<Column> selectColumns = query.getSelectColumns();
		for (int i = 0; i < selectColumns.size(); i++) {
			Column selectColumn = selectColumns.get(i);
			int position = i + 1;
			if (selectColumn.getColumnName().equals(anchorColumnName) && selectColumn.getTableAlias().equals(tableAlias)) {
				return position;
			}
		}
		throw new IllegalArgumentException("The given key column cannot be found in the DataSet Select Columns"); //No I18N
		
	}

	
}
