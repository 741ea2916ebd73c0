package com.zoho.creator.entitymodel;

import com.adventnet.ds.query.DataSet;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The values of one table read from the current row of a DataSet, by the column's place in the
 * table definition (0-based), which is the order the entity beans read them in. Columns the query
 * did not select are not present; entities keep their current value for those. Numbers are
 * brought to the Java type of the column's data type (BIGINT Long, INTEGER Integer, ...).
 */
public class EntityRow
{
	private final String tableName;
	private final Object[] values;
	private final boolean[] present;
	private final boolean allColumnValuesPresent;

	EntityRow(DataSet ds, SelectedColumns selectedColumns) throws SQLException
	{
		this.tableName = selectedColumns.tableName;
		int[] positions = selectedColumns.columnPositions;
		int[] sqlTypes = selectedColumns.getSqlTypes();
		this.values = new Object[positions.length];
		this.present = new boolean[positions.length];
		for (int i = 0; i < positions.length; i++) {
			if (positions[i] != 0) {
				present[i] = true;
				values[i] = convert(ds.getValue(positions[i]), sqlTypes[i]);
			}
		}
		this.allColumnValuesPresent = selectedColumns.allColumnsSelected;
	}

	public String getTableName()
	{
		return tableName;
	}

	public boolean allColumnValuesPresent()
	{
		return allColumnValuesPresent;
	}

	public boolean isColumnValuePresent(int index)
	{
		return index >= 0 && index < present.length && present[index];
	}

	/**
	 * Value of the column at the 0-based index, null when the column is not present. The caller
	 * names the value's type (row.&lt;Long&gt;get(0)); a wrong type fails where the value is used.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(int index) throws SQLException
	{
		if (index < 0 || index >= values.length) {
			throw new SQLException("No column at index " + index + " in " + tableName);
		}
		return (T) values[index];
	}

	private static Object convert(Object value, int sqlType)
	{
		if (value == null) {
			return null;
		}
		switch (sqlType) {
		case Types.BIGINT:
			return value instanceof Number && !(value instanceof Long) ? Long.valueOf(((Number) value).longValue()) : value;
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.TINYINT:
			return value instanceof Number && !(value instanceof Integer) ? Integer.valueOf(((Number) value).intValue()) : value;
		case Types.DOUBLE:
			return value instanceof Number && !(value instanceof Double) ? Double.valueOf(((Number) value).doubleValue()) : value;
		case Types.REAL:
		case Types.FLOAT:
			return value instanceof Number && !(value instanceof Float) ? Float.valueOf(((Number) value).floatValue()) : value;
		case Types.DECIMAL:
		case Types.NUMERIC:
			return value instanceof Number && !(value instanceof BigDecimal) ? new BigDecimal(value.toString()) : value;
		case Types.BOOLEAN:
		case Types.BIT:
			return value instanceof Number ? Boolean.valueOf(((Number) value).intValue() != 0) : value;
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
			return value instanceof String || value instanceof java.io.InputStream ? value : value.toString(); // a stream: the long text its bean reads as one
		default:
			return value;
		}
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(tableName).append('[');
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(present[i] ? String.valueOf(values[i]) : "-");
		}
		return sb.append(']').toString();
	}
}
