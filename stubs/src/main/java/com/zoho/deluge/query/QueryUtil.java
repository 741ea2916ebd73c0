// Stand-in for the script/workflow engine: QueryUtil (plain replacement written from its callers).
package com.zoho.deluge.query;

import com.zoho.workengine.parser.symbolTable.NView;

public class QueryUtil {
	/** Query comparator of a script operator (=, ==, !=, <, <=, >, >=, in, not in, contains, startswith, endswith ...). */
	public static int getCriteriaOperator(String operator) {
		String op = operator == null ? "" : operator.trim().toLowerCase().replaceAll("\\s+", " ");
		switch (op) {
			case "=":
			case "==":
				return com.adventnet.ds.query.QueryConstants.EQUAL;
			case "!=":
			case "<>":
				return com.adventnet.ds.query.QueryConstants.NOT_EQUAL;
			case "<":
				return com.adventnet.ds.query.QueryConstants.LESS_THAN;
			case "<=":
				return com.adventnet.ds.query.QueryConstants.LESS_EQUAL;
			case ">":
				return com.adventnet.ds.query.QueryConstants.GREATER_THAN;
			case ">=":
				return com.adventnet.ds.query.QueryConstants.GREATER_EQUAL;
			case "in":
				return com.adventnet.ds.query.QueryConstants.IN;
			case "not in":
				return com.adventnet.ds.query.QueryConstants.NOT_IN;
			case "contains":
				return com.adventnet.ds.query.QueryConstants.CONTAINS;
			case "notcontains":
			case "not contains":
				return com.adventnet.ds.query.QueryConstants.NOT_CONTAINS;
			case "startswith":
			case "starts with":
				return com.adventnet.ds.query.QueryConstants.STARTS_WITH;
			case "endswith":
			case "ends with":
				return com.adventnet.ds.query.QueryConstants.ENDS_WITH;
			case "like":
				return com.adventnet.ds.query.QueryConstants.LIKE;
			case "not like":
				return com.adventnet.ds.query.QueryConstants.NOT_LIKE;
			case "between":
				return com.adventnet.ds.query.QueryConstants.BETWEEN;
			default:
				throw new IllegalArgumentException("Unknown criteria operator: " + operator);
		}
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
