// Stand-in for the script/workflow engine: RelatedQuery (plain replacement written from its callers).
package com.zoho.deluge.query;


public class RelatedQuery extends SelectQuery {
	private Object criteriaValColumn;
	private String customColumnName;
	private boolean groupFieldInd;
	private boolean multiSelectField;
	private SelectQuery query;
	private Object relationTable;
	private Object updateValColumn;

	public boolean getGroupFieldInd() {
		return groupFieldInd;
	}

	public Object getRelationTable() {
		return relationTable;
	}

	public Object getUpdateValColumn() {
		return updateValColumn;
	}

	public Object getCriteriaValColumn() {
		return criteriaValColumn;
	}

	public boolean isMultiSelectField() {
		return multiSelectField;
	}

	public String getCustomColumnName() {
		return customColumnName;
	}

	public SelectQuery getQuery() {
		return query;
	}
}
