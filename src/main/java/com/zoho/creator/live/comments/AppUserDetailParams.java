/*
 * Carries the inputs of an app-user search: the view, the search term, a result limit, the column
 * to match, and whether inactive app or profile users are included.
 */
package com.zoho.creator.live.comments;

public class AppUserDetailParams {

    private Long viewId;
    private String searchTerm;
    private Integer limit;
    private SearchColumn searchColumn;
    /**
     * Both inactive flags default to false, so inactive users are left out unless a setter turns
     * them on.
     */
    private boolean includeInactiveAppUsers;
    private boolean includeInactiveProfileUsers;

    /**
     * Defaults the limit to GETUSERS_LIST_LIMIT (10) and the search column to EMAIL_ID.
     */
    public AppUserDetailParams(Long viewId, String searchTerm) {
        this.viewId = viewId;
        this.searchTerm = searchTerm;
        this.limit = CommentConstants.GETUSERS_LIST_LIMIT;
        this.searchColumn = AppUserDetailParams.SearchColumn.EMAIL_ID;
    }
    /**
     * Takes the limit as given, so a null passed here stays null; the column still defaults to
     * EMAIL_ID.
     */
    public AppUserDetailParams(Long viewId, String searchTerm,Integer limit) {

        this.viewId = viewId;
        this.searchTerm = searchTerm;
        this.limit = limit;
        this.searchColumn = AppUserDetailParams.SearchColumn.EMAIL_ID;
    }

    /**
     * Selects which user attribute the search term is matched against.
     */
    public enum SearchColumn {
        EMAIL_ID,
        USER_NAME,
        NAME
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
}
