package com.zoho.creator.entitymodel;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;

import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Where the columns of one table of a query sit in its DataSet. columnPositions is indexed by the
 * column's place in the table definition (0-based) and holds its 1-based DataSet position, 0 when
 * the column is not selected. Key indices are the 1-based indices of the primary key columns.
 */
class SelectedColumns
{
	final String tableAlias;
	final String tableName;
	final int[] columnPositions;
	final int[] pkColumnIndices;
	final List<String> pkColumnNames;
	boolean allColumnsSelected = true;
	private int[] sqlTypes;

	SelectedColumns(String tableAlias, String tableName, int columnCount, int[] pkColumnIndices, List<String> pkColumnNames)
	{
		this.tableAlias = tableAlias;
		this.tableName = tableName;
		this.columnPositions = new int[columnCount];
		this.pkColumnIndices = pkColumnIndices;
		this.pkColumnNames = pkColumnNames;
	}

	/**
	 * @param columnIndex 1-based index of the column in the table definition
	 * @param positionInDS 1-based position of the column in the DataSet
	 */
	void setColumnPositionInDS(int columnIndex, int positionInDS)
	{
		columnPositions[columnIndex - 1] = positionInDS;
	}

	/**
	 * java.sql.Types of the table's columns in definition order, read once from the table
	 * definition already loaded for this query (OTHER, meaning no conversion, if it is not known).
	 */
	int[] getSqlTypes()
	{
		if (sqlTypes == null) {
			int[] types = new int[columnPositions.length];
			Arrays.fill(types, Types.OTHER);
			TableDefinition td = MetaDataUtil.findRegistered(tableName);
			List<ColumnDefinition> columns = td == null ? Collections.<ColumnDefinition>emptyList() : td.getColumnList();
			for (int i = 0; i < types.length && i < columns.size(); i++) {
				types[i] = MetaDataUtil.getJavaSQLType(columns.get(i).getDataType());
			}
			sqlTypes = types;
		}
		return sqlTypes;
	}
}
