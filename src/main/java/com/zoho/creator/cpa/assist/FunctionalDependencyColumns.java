/*
 * Collects a query's columns by role: select, sort, having criteria and group by. Each role has
 * its own list, kept in the order added. The getters return the stored lists typed as Iterable, so
 * later adds show through to callers.
 */
package com.zoho.creator.cpa.assist;

import java.util.ArrayList;
import java.util.List;

public class FunctionalDependencyColumns {
	
	/**
	 * An ArrayList keeps duplicates and nulls as given, and nothing here checks for them.
	 */
	private final List<ColumnInfo> selectColumns = new ArrayList<>();
	private final List<ColumnInfo> sortColumns = new ArrayList<>();
	private final List<ColumnInfo> havingCriteriaColumns = new ArrayList<>();
	private final List<ColumnInfo> groupByColumns = new ArrayList<>();
	
	public void addSelectColumn(ColumnInfo columnInfo) {
		selectColumns.add(columnInfo);
	}
	
	public void addSortColumn(ColumnInfo columnInfo) {
		sortColumns.add(columnInfo);
	}
	
	public void addHavingCriteriaColumn(ColumnInfo columnInfo) {
		havingCriteriaColumns.add(columnInfo);
	}
	
	public void addGroupByColumn(ColumnInfo columnInfo) {
		groupByColumns.add(columnInfo);
	}
	
	public Iterable<ColumnInfo> getSelectColumns() {
		return selectColumns;
	}
	
	public Iterable<ColumnInfo> getSortColumns() {
		return sortColumns;
	}
	
	public Iterable<ColumnInfo> getHavingCriteriaColumns() {
		return havingCriteriaColumns;
	}
	
	public Iterable<ColumnInfo> getGroupByColumns() {
		return groupByColumns;
	}
}
