package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;

/**
 * An index or constraint action of the DDL processors: the key-constraint action with the column
 * names of its fields, from which the executor builds the index or unique key.
 */
public class IMIndexConstraintAction extends IndexConstraintActionImpl {
	private String[] columnNames;

	public String[] getColumnNames() {
		return columnNames;
	}

	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}
}
