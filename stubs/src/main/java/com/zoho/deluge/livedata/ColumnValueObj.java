// Stand-in for the script/workflow engine: ColumnValueObj (a column name with its value(s)).
package com.zoho.deluge.livedata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ColumnValueObj {
	private final String columnName;
	private List value;

	public ColumnValueObj(String columnName, List value) {
		this.columnName = columnName;
		this.value = value;
	}

	public static ColumnValueObj getInstance(String columnName, Object value) {
		List l = new ArrayList();
		if (value instanceof Collection) {
			l.addAll((Collection) value);
		} else {
			l.add(value);
		}
		return new ColumnValueObj(columnName, l);
	}

	public String getColumnName() {
		return columnName;
	}

	public List getValue() {
		return value;
	}

	public void setValue(List value) {
		this.value = value;
	}
}
