/*
 * Reads transformation-script values from query results as plain strings, by column index or by
 * alias, through the underlying JDBC ResultSet; the dataType argument is ignored.
 */
package com.zoho.creator.udt.integration.transformationscript.adapter;

import com.adventnet.db.adapter.ResultSetAdapter;
import com.zoho.commons.udt.adapter.UDTResultSetAdapter;

import java.sql.SQLException;

public class TransformationScriptResultSetAdapter extends UDTResultSetAdapter {

	@Override
	public Object getValue(ResultSetAdapter rs, int columnIndex, String dataType) throws SQLException {
		return rs.getResultSet().getString(columnIndex);
	}

	@Override
	public Object getValue(ResultSetAdapter rs, String columnAlias, String dataType) throws SQLException {
		return rs.getResultSet().getString(columnAlias);
	}
}
