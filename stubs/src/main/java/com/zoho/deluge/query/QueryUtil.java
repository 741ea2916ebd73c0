// Stand-in for the script/workflow engine: QueryUtil (plain replacement written from its callers).
package com.zoho.deluge.query;

import com.zoho.workengine.parser.symbolTable.NView;

public class QueryUtil {
	public static Object getCriteriaOperator(String a0) {
		throw new UnsupportedOperationException("getCriteriaOperator is not provided by the stand-in engine");
	}

	public static void addJoin(SelectQuery a0, NView a1, Object a2, boolean a3, Object a4, Object a5, Object a6) {
		throw new UnsupportedOperationException("addJoin is not provided by the stand-in engine");
	}

	/** Sets the column's SQL type and data type from the table's definition. */
	public static void setColumnDataType(com.adventnet.ds.query.Column column, String tableName) {
		com.adventnet.db.persistence.metadata.TableDefinition td;
		try {
			td = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName);
		} catch (com.adventnet.db.persistence.metadata.MetaDataException e) {
			throw new IllegalStateException("Cannot read the definition of " + tableName, e);
		}
		if (td == null) {
			throw new IllegalStateException("No table " + tableName);
		}
		String dataType = td.getColumnType(column.getColumnName());
		if (dataType != null) {
			column.setDataType(dataType);
			column.setType(com.adventnet.db.persistence.metadata.util.MetaDataUtil.getJavaSQLType(dataType));
		}
	}
}
