/*
 * Maps a DataSet's selected columns back onto the tables they came from, and turns key values read
 * from the data set into entity keys. getTableVsSelectedColumnsMapping walks the select list once
 * and builds one SelectedColumns per table alias. Each records, for each column index of the table
 * definition, the 1-based position of that column in the data set. It then rejects any table whose
 * primary key columns were not all selected, and marks tables with any unselected column.
 * constructEntityPk reads a row's key values at those recorded positions and hands them to
 * getEntityKey, which asks each module in a fixed order which one owns the table.
 */
package com.zoho.creator.entitymodel;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.appcreator.AppcreatorModule;
import com.zoho.creator.entitymodel.deluge.DelugeModule;
import com.zoho.creator.entitymodel.metapersistence.MetaPersistenceModule;
import com.zoho.creator.entitymodel.persistence.PersistenceModule;
import com.zoho.creator.entitymodel.workengine.WorkEngineModule;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class EntityDataSetUtil {

	/**
	 * Throws RuntimeException if a selected column is missing from its table's definition or a
	 * table's key is not fully selected. Example: the select list A.NAME, A.ID, B.ID gives A the
	 * positions NAME→1 and ID→2, and gives B ID→3. There is one entry per alias, so the same table
	 * joined under two aliases gets two entries.
	 */
	static Collection<SelectedColumns> getTableVsSelectedColumnsMapping(DataSet dataSet) throws MetaDataException {
		
		SelectQuery query = (SelectQuery) dataSet.getSelectQuery();
		List<Table> tables = query.getTableList();
    	List<Column> selectColumns = query.getSelectColumns();
    	
    	Map<String,SelectedColumns> tableAliasVsSelectedColumnPositions = new HashMap<String,SelectedColumns>();
    	
    	String tableAlias=null;
    	SelectedColumns tableSelectedColumnPositions = null;
    	TableDefinition td = null;
    	int columnPositionInDS = 0;
    	
    	for(Column column : selectColumns){
    		// Incremented before use, so positions count from 1; this lets a 0 in columnPositions
    		// stand for a column that was not selected.
    		columnPositionInDS++;
			tableAlias = column.getTableAlias();
    		tableSelectedColumnPositions = tableAliasVsSelectedColumnPositions.get(tableAlias);
			if(tableSelectedColumnPositions==null){
    			// First column seen for this alias: resolve its table and build the per-table
    			// record from the table's column count, key indices and primary-key column list.
    			Table table = getTableForTableAlias(tables, tableAlias);
    			td =  MetaDataUtil.getTableDefinitionByName(table.getTableName());
    			tableSelectedColumnPositions = new SelectedColumns(
    					table.getTableAlias(), 
    					table.getTableName(), 
    					td.columnCount(),
    					td.getKeyIndices(),
    					td.getPrimaryKey().getColumnList()
    					);
    			tableAliasVsSelectedColumnPositions.put(tableAlias, tableSelectedColumnPositions);
    		}
			
			// Re-fetched here because td is only set above on an alias's first column; for later
			// columns it would still hold whichever table's record was created last.
			td = MetaDataUtil.getTableDefinitionByName(tableSelectedColumnPositions.tableName);
			if(td.hasColumn(column.getColumnName())){
				tableSelectedColumnPositions.setColumnPositionInDS(td.getColumnIndex(column.getColumnName()), columnPositionInDS);
			}
			else{
				throw new RuntimeException("Selected Column is not present in table definition");
			}
    	}
    	
    	// Checked only after the whole select list is read, since a key column may appear anywhere
    	// in it.
    	Collection<SelectedColumns> allSelectedColumns = tableAliasVsSelectedColumnPositions.values();
    	for(SelectedColumns eachSelectedColumns : allSelectedColumns){
    		if(arePkColumnsSelected(eachSelectedColumns)==false){
    			throw new RuntimeException("Pk column for the table '"+eachSelectedColumns.tableAlias+"' is not selected");
    		}
    		for(int position : eachSelectedColumns.columnPositions){
	    		// One unselected column is enough to set allColumnsSelected to false, hence the
	    		// break.
	    		if(position == 0){
	    			eachSelectedColumns.allColumnsSelected = false;
	    			break;
	    		}
			}
    	}
    	
    	return allSelectedColumns;
	}
	
	/**
	 * Linear search by alias. tableAlias must not be null, since equals is called on it, and an
	 * alias absent from the query's table list throws RuntimeException.
	 */
	static Table getTableForTableAlias(List<Table> tables, String tableAlias){
		for(Table table : tables){
			if(tableAlias.equals(table.getTableAlias())){
				return table;
			}
		}
		throw new RuntimeException("No Table found for the given table alias");
	}
	
	private static boolean arePkColumnsSelected(SelectedColumns tableSelectedColumnPositions){
		for(int pkColIndex : tableSelectedColumnPositions.pkColumnIndices){
			// Key indices are 1-based column indices of the table definition, while
			// columnPositions is indexed from 0, hence the -1.
			if(tableSelectedColumnPositions.columnPositions[pkColIndex-1] == 0){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns null, not a key, when any key value in the current row is null. A single-column key
	 * must be a Long in the data set or the cast fails; composite key values are passed on in
	 * key-index order.
	 */
	static Entity.EntityKey constructEntityPk(
			SelectedColumns tableSelectedColumnPositions, DataSet ds)throws SQLException {
		if(tableSelectedColumnPositions.pkColumnIndices.length==1){
			int pkColumnIndex = tableSelectedColumnPositions.pkColumnIndices[0];
			int pkColumnPositionInDS = tableSelectedColumnPositions.columnPositions[pkColumnIndex-1];
			Object pkValue  = ds.getValue(pkColumnPositionInDS);
			if(pkValue == null){
				return null;
			}
			return getEntityKey(tableSelectedColumnPositions.tableName,((Long)pkValue).longValue());
		}
		else{
			Object[] keyArray = new Object[tableSelectedColumnPositions.pkColumnIndices.length];
			int keyIndex = 0;
			for(int pkColumnIndex : tableSelectedColumnPositions.pkColumnIndices){
				int columnPositionInDS = tableSelectedColumnPositions.columnPositions[pkColumnIndex-1];
				Object pkValue  = ds.getValue(columnPositionInDS);
				if(pkValue == null){
					return null;
				}
				keyArray[keyIndex++] = pkValue;
			}
			return getEntityKey(tableSelectedColumnPositions.tableName, keyArray);
		}
	}

	/**
	 * Modules are tried in a fixed order and the first whose TABLES_IN_MODULE contains the table
	 * builds the key; a table in none of them throws IllegalArgumentException.
	 */
	public static Entity.EntityKey getEntityKey(String tableName, Object[] keyArray)
			throws IllegalArgumentException {
		if(AppcreatorModule.TABLES_IN_MODULE.contains(tableName)){
			return AppcreatorModule.getEntityKeyInstance(tableName, keyArray);
		}
		else if(DelugeModule.TABLES_IN_MODULE.contains(tableName)){
			return DelugeModule.getEntityKeyInstance(tableName, keyArray);
		}
		else if(WorkEngineModule.TABLES_IN_MODULE.contains(tableName)){
			return WorkEngineModule.getEntityKeyInstance(tableName, keyArray);
		}
		else if(PersistenceModule.TABLES_IN_MODULE.contains(tableName)){
			return PersistenceModule.getEntityKeyInstance(tableName, keyArray);
		}
		else if(MetaPersistenceModule.TABLES_IN_MODULE.contains(tableName)){
			return MetaPersistenceModule.getEntityKeyInstance(tableName, keyArray);
		}
		throw new IllegalArgumentException("Table "+tableName+" is not present in any module");
	}
	
	/**
	 * Same module lookup as the array form, for tables keyed by one long value.
	 */
	public static Entity.EntityKey getEntityKey(String tableName, long key)
			throws IllegalArgumentException {
		if(AppcreatorModule.TABLES_IN_MODULE.contains(tableName)){
			return AppcreatorModule.getEntityKeyInstance(tableName, key);
		}
		else if(DelugeModule.TABLES_IN_MODULE.contains(tableName)){
			return DelugeModule.getEntityKeyInstance(tableName, key);
		}
		else if(WorkEngineModule.TABLES_IN_MODULE.contains(tableName)){
			return WorkEngineModule.getEntityKeyInstance(tableName, key);
		}
		else if(PersistenceModule.TABLES_IN_MODULE.contains(tableName)){
			return PersistenceModule.getEntityKeyInstance(tableName, key);
		}
		else if(MetaPersistenceModule.TABLES_IN_MODULE.contains(tableName)){
			return MetaPersistenceModule.getEntityKeyInstance(tableName, key);
		}
		throw new IllegalArgumentException("Table "+tableName+" is not present in any module");
	}
	
}
