// Stand-in for the script/workflow engine: RelatedQuery (a sub query reading values kept in a relation table for the records of the main query).
package com.zoho.deluge.query;

public class RelatedQuery extends SelectQuery {
	private String customColumnName;
	private SelectQuery query;
	private String relationTable;
	private Column criteriaValColumn;
	private String updateValColumn;
	private boolean groupFieldInd;
	private boolean multiSelectField;
	private boolean multiFileField;

	public RelatedQuery() {
	}

	/**
	 * table: table of the main records; customColumnName: name the values get in a main record; query: the query over the
	 * relation table; relationTable: its name; criteriaValColumn: main record key column; updateValColumn: relation table
	 * column holding the values; groupFieldInd: the values come from a group of fields.
	 */
	public RelatedQuery(Table table, String customColumnName, SelectQuery query, String relationTable, Column criteriaValColumn, String updateValColumn, boolean groupFieldInd) {
		super(table);
		this.customColumnName = customColumnName;
		this.query = query;
		this.relationTable = relationTable;
		this.criteriaValColumn = criteriaValColumn;
		this.updateValColumn = updateValColumn;
		this.groupFieldInd = groupFieldInd;
	}

	public boolean getGroupFieldInd() {
		return groupFieldInd;
	}

	public String getRelationTable() {
		return relationTable;
	}

	public String getUpdateValColumn() {
		return updateValColumn;
	}

	public Column getCriteriaValColumn() {
		return criteriaValColumn;
	}

	public boolean isMultiSelectField() {
		return multiSelectField;
	}

	public void setMultiSelectField(boolean multiSelectField) {
		this.multiSelectField = multiSelectField;
	}

	public boolean isMultiFileField() {
		return multiFileField;
	}

	public void setMultiFileField(boolean multiFileField) {
		this.multiFileField = multiFileField;
	}

	public String getCustomColumnName() {
		return customColumnName;
	}

	public SelectQuery getQuery() {
		return query;
	}
}
