package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;

import java.util.List;

/**
 * Holds a select query together with a list of expression columns through plain accessors; both
 * values stay null until set, and nothing is checked.
 */
public class ExecutableExprQuery {
	private SelectQuery selectQuery;
	private List<Column> expressionColumns;

	public SelectQuery getSelectQuery() {
		return selectQuery;
	}

	public void setSelectQuery(SelectQuery selectQuery) {
		this.selectQuery = selectQuery;
	}

	public List<Column> getExpressionColumns() {
		return expressionColumns;
	}

	public void setExpressionColumns(List<Column> expressionColumns) {
		this.expressionColumns = expressionColumns;
	}
	
}
