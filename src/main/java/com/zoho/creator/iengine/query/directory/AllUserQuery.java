/*
 * Collects user-listing options as plain strings that callers read back through the getters;
 * nothing here parses or checks them, so page and perPage may hold any text, and each field stays
 * null until set.
 */
package com.zoho.creator.iengine.query.directory;

/**
 * Query parameters for listing the users of an account in the directory: paging, search text,
 * sort, and filters on status, user type and role.
 */
public class AllUserQuery {

	/**
	 * filterStatus and filterUserType can hold only these four values or null, because their
	 * setters take no argument.
	 */
	private static final String STATUS_ACTIVE = "active";
	private static final String STATUS_INACTIVE = "inactive";
	private static final String USER_TYPE_CONFIRMED = "confirmed";
	private static final String USER_TYPE_PENDING = "pending";

	private String page;
	private String perPage;
	private String query;
	private String sort;
	private String filterStatus;
	private String filterUserType;
	private String filterUserRole;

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

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getFilterStatus() {
		return filterStatus;
	}

	/**
	 * Status and user type each keep only the last setter called, and once set neither can be
	 * cleared back to null.
	 */
	public void setFilterStatusActive() {
		this.filterStatus = STATUS_ACTIVE;
	}

	public void setFilterStatusInActive() {
		this.filterStatus = STATUS_INACTIVE;
	}

	public String getFilterUserType() {
		return filterUserType;
	}

	public void setFilterUserTypeConfirmed() {
		this.filterUserType = USER_TYPE_CONFIRMED;
	}

	public void setFilterUserTypePending() {
		this.filterUserType = USER_TYPE_PENDING;
	}

	public String getFilterUserRole() {
		return filterUserRole;
	}

	/**
	 * Unlike status and type, the role is free text stored as given.
	 */
	public void setFilterUserRole(String filterUserRole) {
		this.filterUserRole = filterUserRole;
	}
}
