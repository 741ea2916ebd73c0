/*
 * Parameters for looking up app user details in a view by a search term. The constructor fixes the
 * view and the term, sets the result limit to a shared default and searches by email id.
 * Afterwards, setters can change the search column and whether inactive app users or inactive
 * profile users are included.
 */
package com.zoho.creator.cpa.params;

import com.zoho.creator.cpa.util.CPAConstants;

public class AppUserDetailParams {
	private Long viewId;
	private String searchTerm;
	private Integer limit;
	private SearchColumn searchColumn;
	/**
	 * Both inclusion flags start false and change only through their setters.
	 */
	private boolean includeInactiveAppUsers;
	private boolean includeInactiveProfileUsers;
	
	public AppUserDetailParams(Long viewId, String searchTerm) {
		this.viewId = viewId;
		this.searchTerm = searchTerm;
		this.limit = CPAConstants.DEFAULT_NO_OF_USERS_IN_APP_USER_DETAILS;
		this.searchColumn = SearchColumn.EMAIL_ID;
	}
	
	public Long getViewId() {
		return viewId;
	}

	public String getSearchTerm() {
		return searchTerm;
	}
	
	public Integer getLimit() {
		return limit;
	}
	
	public SearchColumn getSearchColumn() {
		return searchColumn;
	}

	public boolean isIncludeInactiveAppUsers() {
		return includeInactiveAppUsers;
	}

	public void setIncludeInactiveAppUsers(boolean includeInactiveAppUsers) {
		this.includeInactiveAppUsers = includeInactiveAppUsers;
	}

	public boolean isIncludeInactiveProfileUsers() {
		return includeInactiveProfileUsers;
	}

	public void setIncludeInactiveProfileUsers(boolean includeInactiveProfileUsers) {
		this.includeInactiveProfileUsers = includeInactiveProfileUsers;
	}

	public void setSearchColumn(SearchColumn searchColumn) {
		this.searchColumn = searchColumn;
	}
	
	public static enum SearchColumn {
		EMAIL_ID, USER_NAME
	}
}
