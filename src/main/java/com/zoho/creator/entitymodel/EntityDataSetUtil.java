/*
 * Groups the columns of a DataSet's select query by table and turns a row's primary-key values
 * into entity keys. getTableVsSelectedColumnsMapping walks the select columns in order and gives
 * each aliased table one SelectedColumns record. Each record holds the DataSet position of each
 * selected column, and the method checks that the table's key columns are among them.
 * constructEntityPk reads those key positions from the current row. getEntityKey then hands the
 * table name to the first module whose table set contains it, which builds the key instance.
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
import com.zoho.creator.entitymodel.stratus.StratusModule;
import com.zoho.creator.entitymodel.workengine.WorkEngineModule;
import com.zoho.creator.entitymodel.zcl.ZCLModule;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class EntityDataSetUtil {

	@SuppressWarnings("unchecked")
	static Collection<SelectedColumns> getTableVsSelectedColumnsMapping(DataSet dataSet)
			throws MetaDataException {
		SelectQuery query = (SelectQuery) dataSet.getSelectQuery();
		List<Table> tables = (List<Table>) query.getTableList();
		List<Column> selectColumns = query.getSelectColumns();
		Map<String, SelectedColumns> tableAliasVsSelectedColumnPositions = new HashMap<String, SelectedColumns>();
		String tableAlias = null;
		SelectedColumns tableSelectedColumnPositions = null;
		// Positions count from 1, so a stored 0 means "not selected" to the checks below; e.g.
		// selecting A.x, B.y, A.z gives A positions 1 and 3 and B position 2.
		int columnPositionInDS = 0;
		for (Column column : selectColumns) {
			columnPositionInDS = columnPositionInDS + 1;
			tableAlias = column.getTableAlias();
			tableSelectedColumnPositions = tableAliasVsSelectedColumnPositions
					.get(tableAlias);
			if (tableSelectedColumnPositions == null) {
				// Only the first column seen for an alias builds the record, from that table's
				// definition; later columns with the same alias reuse it through the map.
				Table table = getTableForTableAlias(tables, tableAlias);
				TableDefinition td = MetaDataUtil.getTableDefinitionByName(table
						.getTableName());
				tableSelectedColumnPositions = new SelectedColumns(
						table.getTableAlias(), table.getTableName(), td.columnCount(), td.getKeyIndices(), td
								.getPrimaryKey().getColumnList());
				tableAliasVsSelectedColumnPositions.put(tableAlias,
						tableSelectedColumnPositions);
			}
			TableDefinition td = MetaDataUtil
					.getTableDefinitionByName(tableSelectedColumnPositions.tableName);
			// A selected column missing from the table definition aborts the whole mapping with a
			// RuntimeException.
			if (td.hasColumn(column.getColumnName())) {
				tableSelectedColumnPositions.setColumnPositionInDS(td
						.getColumnIndex(column.getColumnName()), columnPositionInDS);
			}
			else {
				throw new RuntimeException(
						"Selected Column is not present in table definition");
			}
		}
		// This is the HashMap's values view, so the order of tables returned does not follow the
		// select order.
		Collection<SelectedColumns> allSelectedColumns = (Collection<SelectedColumns>) tableAliasVsSelectedColumnPositions
				.values();
		for (SelectedColumns eachSelectedColumns : allSelectedColumns) {
			// A table whose key columns are not all selected fails the whole call before
			// allColumnsSelected is looked at.
			if (!arePkColumnsSelected(eachSelectedColumns)) {
				throw new RuntimeException("Pk column for the table '"
						+ eachSelectedColumns.tableAlias + "' is not selected");
			}
			// Any unselected column, shown by a 0 position, clears allColumnsSelected; if none is
			// 0 the flag keeps the value it got when the record was built.
			for (int position : eachSelectedColumns.columnPositions) {
				if (position == 0) {
					eachSelectedColumns.allColumnsSelected = false;
					break;
				}
			}
		}
		return allSelectedColumns;
	}

	/**
	 * Linear search by exact alias match; an unknown alias throws a RuntimeException, and a null
	 * alias throws NullPointerException from equals.
	 */
	static Table getTableForTableAlias(List<Table> tables, String tableAlias) {
		for (Table table : tables) {
			if (tableAlias.equals(table.getTableAlias())) {
				return table;
			}
		}
		throw new RuntimeException(
				"No Table found for the given table alias");
	}

	private static boolean arePkColumnsSelected(
			SelectedColumns tableSelectedColumnPositions) {
		for (int pkColIndex : tableSelectedColumnPositions.pkColumnIndices) {
			// Key indices are used here as 1-based, hence the minus one when reading
			// columnPositions.
			if (tableSelectedColumnPositions.columnPositions[pkColIndex-1] == 0) {
				return false;
			}
		}
		return true;
	}

	static Entity.EntityKey constructEntityPk(SelectedColumns tableSelectedColumnPositions,
			DataSet ds) throws SQLException {
		// A single key column is read as a Long and passed to the long overload; a value of any
		// other type throws ClassCastException.
		if (tableSelectedColumnPositions.pkColumnIndices.length == 1) {
			int pkColumnIndex = tableSelectedColumnPositions.pkColumnIndices[0];
			int pkColumnPositionInDS = tableSelectedColumnPositions.columnPositions[pkColumnIndex-1];
			Object pkValue = ds.getValue(pkColumnPositionInDS);
			// A row with a null key value yields null instead of a key.
			if (pkValue == null) {
				return null;
			}
			return getEntityKey(tableSelectedColumnPositions.tableName,
					(Long) pkValue);
		}
		else {
			// Composite key values are stored in pkColumnIndices order; the first null value makes
			// the method return null without building a key.
			Object[] keyArray = new Object[tableSelectedColumnPositions.pkColumnIndices.length];
			int keyIndex = 0;
			for (int pkColumnIndex : tableSelectedColumnPositions.pkColumnIndices) {
				int columnPositionInDS = tableSelectedColumnPositions.columnPositions[pkColumnIndex-1];
				Object pkValue = ds
						.getValue(columnPositionInDS);
				if (pkValue == null) {
					return null;
				}
				keyArray[keyIndex] = pkValue;
				keyIndex = keyIndex + 1;
			}
			return getEntityKey(tableSelectedColumnPositions.tableName,
					keyArray);
		}
	}

	/**
	 * Modules are checked in a fixed order and the first whose TABLES_IN_MODULE contains the name
	 * builds the key, so a name found in two modules goes to the earlier one; an unknown name
	 * throws IllegalArgumentException.
	 */
	public static Entity.EntityKey getEntityKey(String tableName, Object[] keyArray)
			throws IllegalArgumentException {
		if (AppcreatorModule.TABLES_IN_MODULE.contains(tableName)) {
			return AppcreatorModule.getEntityKeyInstance(tableName, keyArray);
		}
		else if (DelugeModule.TABLES_IN_MODULE.contains(tableName)) {
			return DelugeModule.getEntityKeyInstance(tableName, keyArray);
		}
		else if (WorkEngineModule.TABLES_IN_MODULE.contains(tableName)) {
			return WorkEngineModule.getEntityKeyInstance(tableName, keyArray);
		}
		else if (StratusModule.TABLES_IN_MODULE.contains(tableName)) {
			return StratusModule.getEntityKeyInstance(tableName, keyArray);
		}
		else if (PersistenceModule.TABLES_IN_MODULE.contains(tableName)) {
			return PersistenceModule.getEntityKeyInstance(tableName, keyArray);
		}
		else if (MetaPersistenceModule.TABLES_IN_MODULE.contains(tableName)) {
			return MetaPersistenceModule.getEntityKeyInstance(tableName, keyArray);
		}
		else if (ZCLModule.TABLES_IN_MODULE.contains(tableName)) {
			return ZCLModule.getEntityKeyInstance(tableName, keyArray);
		}
		else {
			throw new IllegalArgumentException("Table " + tableName
					+ " is not present in any module");
		}
	}

	/**
	 * Same module order and failure case as the array overload, for tables keyed by one long
	 * value.
	 */
	public static Entity.EntityKey getEntityKey(String tableName, long key)
			throws IllegalArgumentException {
		if (AppcreatorModule.TABLES_IN_MODULE.contains(tableName)) {
			return AppcreatorModule.getEntityKeyInstance(tableName, key);
		}
		else if (DelugeModule.TABLES_IN_MODULE.contains(tableName)) {
			return DelugeModule.getEntityKeyInstance(tableName, key);
		}
		else if (WorkEngineModule.TABLES_IN_MODULE.contains(tableName)) {
			return WorkEngineModule.getEntityKeyInstance(tableName, key);
		}
		else if (StratusModule.TABLES_IN_MODULE.contains(tableName)) {
			return StratusModule.getEntityKeyInstance(tableName, key);
		}
		else if (PersistenceModule.TABLES_IN_MODULE.contains(tableName)) {
			return PersistenceModule.getEntityKeyInstance(tableName, key);
		}
		else if (MetaPersistenceModule.TABLES_IN_MODULE.contains(tableName)) {
			return MetaPersistenceModule.getEntityKeyInstance(tableName, key);
		}
		else if (ZCLModule.TABLES_IN_MODULE.contains(tableName)) {
			return ZCLModule.getEntityKeyInstance(tableName, key);
		}
		else {
			throw new IllegalArgumentException("Table " + tableName
					+ " is not present in any module");
		}
	}
}
