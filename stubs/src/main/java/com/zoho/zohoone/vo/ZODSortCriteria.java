package com.zoho.zohoone.vo;

// Stand-in for the suite's widget sort criterion.
public class ZODSortCriteria {

	private final String sortByField;
	private final boolean ascending;

	public ZODSortCriteria(String sortByField, boolean ascending) {
		this.sortByField = sortByField;
		this.ascending = ascending;
	}

	public String getSortByField() {
		return sortByField;
	}

	public boolean isAscending() {
		return ascending;
	}
}
