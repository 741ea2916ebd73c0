package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;

import java.util.List;

/**
 * Bundles a select query with its field columns and record store node for later execution. The
 * fields are package-private, so classes in this package can set them directly as well as through
 * the setters.
 */
public class ExecutableSelectQuery {
	SelectQuery selectQuery;
	List<FieldColumn> fieldColumns;
	RecordStoreNode recordStoreNode;

	public void setSelectQuery(SelectQuery selectQuery) {
		this.selectQuery = selectQuery;
	}

	public SelectQuery getSelectQuery() {
		return selectQuery;
	}

	public void setFieldColumns(List<FieldColumn> fieldColumns) {
		this.fieldColumns = fieldColumns;
	}

	public List<FieldColumn> getFieldColumns() {
		return fieldColumns;
	}

	public void setRecordStoreNode(RecordStoreNode recordStoreNode) {
		this.recordStoreNode = recordStoreNode;
	}

	public RecordStoreNode getRecordStoreNode() {
		return recordStoreNode;
	}

	@Override
	public String toString() {
		// Leaves out recordStoreNode, and prints fieldColumns under the label "formColumns".
		return "\n   selectQuery:" + selectQuery + "\n   formColumns:" + fieldColumns + "\n";
	}
}
