// Stand-in for the script/workflow engine: Entity (one record: table, primary key and column values).
package com.zoho.deluge.livedata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Entity {
	private final String tableName;
	private String pkColumn;
	private Long pk;
	private Long recordLinkID;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final List<ColumnValueObj> columns = new ArrayList<>();

	public Entity(String tableName) {
		this.tableName = tableName;
	}

	public Entity(String tableName, String pkColumn) {
		this.tableName = tableName;
		this.pkColumn = pkColumn;
	}

	public String getTableName() {
		return tableName;
	}

	public String getPKColumn() {
		return pkColumn;
	}

	public Long getPK() {
		return pk;
	}

	public void setPK(Long pk) {
		this.pk = pk;
		if (pkColumn != null) {
			values.put(pkColumn, pk);
		}
	}

	public Long getRecordLinkID() {
		return recordLinkID;
	}

	public void setRecordLinkID(Long recordLinkID) {
		this.recordLinkID = recordLinkID;
	}

	public boolean hasColumn(String column) {
		return values.containsKey(column);
	}

	public Object getValue(String column) {
		return values.get(column);
	}

	public void addOrUpdateColumn(String column, Object value) {
		values.put(column, value);
		if (column != null && column.equals(pkColumn) && value instanceof Number) {
			pk = ((Number) value).longValue();
		}
	}

	public void addColumn(ColumnValueObj column) {
		columns.add(column);
		values.put(column.getColumnName(), column.getValue());
	}

	public ColumnValueObj getColumnValueObj(String column) {
		for (ColumnValueObj c : columns) {
			if (c.getColumnName() != null && c.getColumnName().equals(column)) {
				return c;
			}
		}
		return values.containsKey(column) ? ColumnValueObj.getInstance(column, values.get(column)) : null;
	}

	public List<ColumnValueObj> getColumns() {
		return columns;
	}

	/** Column name to value, in insertion order. */
	public Map<String, Object> getEntityElements() {
		return values;
	}

	/** Copies the columns of the other record over this one. */
	public void mergeEntity(Entity other) {
		if (other == null) {
			return;
		}
		values.putAll(other.values);
		columns.addAll(other.columns);
		if (pk == null) {
			pk = other.pk;
		}
		if (recordLinkID == null) {
			recordLinkID = other.recordLinkID;
		}
	}
}
