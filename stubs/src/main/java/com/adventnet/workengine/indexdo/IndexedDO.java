// Stand-in for the script/workflow engine: IndexedDO (plain replacement written from its callers).
package com.adventnet.workengine.indexdo;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** A DataObject with rows looked up by a column value; each (table, column) index is built on first use. */
public class IndexedDO {
	private final DataObject dataObj;
	private final Map<String, Map<Object, List<Row>>> indexes = new HashMap<>();

	public IndexedDO(DataObject dataObj) {
		this.dataObj = dataObj;
	}

	private Map<Object, List<Row>> index(String tableName, String columnName) {
		String key = tableName + "\u0000" + columnName.toUpperCase();
		Map<Object, List<Row>> idx = indexes.get(key);
		if (idx == null) {
			idx = new HashMap<>();
			try {
				Iterator<Row> it = dataObj.getRows(tableName);
				while (it.hasNext()) {
					Row row = it.next();
					idx.computeIfAbsent(keyOf(row.get(columnName)), k -> new ArrayList<>()).add(row);
				}
			} catch (DataAccessException e) {
				throw new IllegalStateException("Cannot index " + tableName + "." + columnName, e);
			}
			indexes.put(key, idx);
		}
		return idx;
	}

	/** Numbers of different classes (Integer/Long) index under one key. */
	private static Object keyOf(Object value) {
		if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			return ((Number) value).longValue();
		}
		return value;
	}

	public Iterator<Row> getRows(String tableName, String columnName, Object value) {
		List<Row> rows = index(tableName, columnName).get(keyOf(value));
		return rows == null ? Collections.<Row>emptyIterator() : rows.iterator();
	}

	public Row getRow(String tableName, String columnName, Object value) {
		List<Row> rows = index(tableName, columnName).get(keyOf(value));
		return rows == null || rows.isEmpty() ? null : rows.get(0);
	}

	public Iterator<Row> getRows(String tableName) throws DataAccessException {
		return dataObj.getRows(tableName);
	}

	public Row getRow(String tableName) throws DataAccessException {
		return dataObj.getRow(tableName);
	}

	public DataObject getDataObject() {
		return dataObj;
	}
}
