// Stand-in for the script/workflow engine: Util (record conversions and database access helpers used by the script runtime).
package com.zoho.deluge.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.persistence.Row;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class Util {
	/** A column value for a record of the given table. */
	public static com.zoho.deluge.livedata.ColumnValueObj convertToColumnValObj(String tableName, String column, Object value) {
		return com.zoho.deluge.livedata.ColumnValueObj.getInstance(column, value);
	}

	public static com.zoho.deluge.livedata.ColumnValueObj convertToColumnValObj(com.zoho.deluge.query.Table table, String column, Object value) {
		return com.zoho.deluge.livedata.ColumnValueObj.getInstance(column, value);
	}

	/** A record holding every column of the row; pkColumn names its key column. */
	public static Entity convertRowToEntity(Row row, String pkColumn) {
		return convertSelectedColumnsToEntity(row, pkColumn, row.getColumns());
	}

	/** A record holding only the given columns of the row; pkColumn names its key column. */
	public static Entity convertSelectedColumnsToEntity(Row row, String pkColumn, List<String> columns) {
		Entity entity = new Entity(row.getTableName(), pkColumn);
		for (String column : columns) {
			if (row.findColumn(column) > 0) {
				entity.addOrUpdateColumn(column, row.get(column));
			}
		}
		if (pkColumn != null && row.findColumn(pkColumn) > 0) {
			Object pk = row.get(pkColumn);
			if (pk instanceof Number) {
				entity.setPK(((Number) pk).longValue());
			}
		}
		return entity;
	}

	/** A component whose values are kept in a relation table of their own. */
	public static boolean isRelatedComponent(NViewComponent component) {
		String relTable = component.getRelTableName();
		return relTable != null && !relTable.isEmpty();
	}

	/** Adds the record to the set of its table, creating the set when needed. */
	public static void updateEntitySetMap(HashMap tableVsEntitySet, Entity entity) {
		if (entity == null) {
			return;
		}
		EntitySet set = (EntitySet) tableVsEntitySet.get(entity.getTableName());
		if (set == null) {
			set = EntitySet.getInstance();
			tableVsEntitySet.put(entity.getTableName(), set);
		}
		set.addEntity(entity);
	}

	public static RelationalAPI getRelAPI() {
		return RelationalAPI.getInstance();
	}

	public static Connection getConnection(RelationalAPI relAPI) throws SQLException {
		return (relAPI == null ? RelationalAPI.getInstance() : relAPI).getConnection();
	}

	public static JSONObject getCombinedIntegValue(NViewComponent a0, Object a1, ExecutionReferencer a2, Object a3, boolean a4) {
		throw new UnsupportedOperationException("getCombinedIntegValue is not provided by the stand-in engine");
	}

	public static JSONObject getCombinedValue(NViewComponent a0, Object a1, ExecutionReferencer a2, Object a3, boolean a4) {
		throw new UnsupportedOperationException("getCombinedValue is not provided by the stand-in engine");
	}

	/** A record of the table built from column name / value pairs; pkColumn names its key column. */
	public static Entity convertValuesToEntity(String tableName, String pkColumn, Map values) {
		Entity entity = new Entity(tableName, pkColumn);
		for (Object o : values.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			entity.addOrUpdateColumn(String.valueOf(e.getKey()), e.getValue());
		}
		return entity;
	}
}
