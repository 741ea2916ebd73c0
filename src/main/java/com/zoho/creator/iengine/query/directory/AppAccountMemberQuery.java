/*
 * Holds a department filter and paging values as unchecked strings that callers set and read back;
 * each stays null until its setter runs, and no default page size is applied.
 */
package com.zoho.creator.iengine.query.directory;

/**
 * AppAccountMemberQuery: holds the values its callers set and read.
 */
public class AppAccountMemberQuery {

	private String filterDeparments;
	private String page;
	private String perPage;

	public String getFilterDeparments() {
		return filterDeparments;
	}

	public void setFilterDeparments(String filterDeparments) {
		this.filterDeparments = filterDeparments;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPerPage() {
		return perPage;
	}

	public void setPerPage(String perPage) {
		this.perPage = perPage;
	}
}
