/*
 * Summarises a bulk add of portal users: an overall result string, the users that failed, and
 * success and total counts, or just a result, or an error built from an exception. Each
 * constructor leaves the fields it does not take at their defaults: null list and message, zero
 * counts.
 */
package com.zoho.creator.authz.portal.bean;

import java.util.List;

public class AddPortalUserResultBean {

    private String result;
    private List<NewPortalUser> failedUsersList;
    private int successCount;
    private int totalCount;
    private String exceptionMessage;

    public AddPortalUserResultBean(String result, List<NewPortalUser> failedUsersList, int successCount, int totalCount) {
        this.result = result;
        this.failedUsersList = failedUsersList;
        this.successCount = successCount;
        this.totalCount = totalCount;
    }

    public AddPortalUserResultBean(String result) {
        this.result = result;
    }

    /**
     * Result becomes "error"; exceptionMessage is whatever getMessage returns and may be null,
     * while counts stay zero and the failed list stays null.
     */
    public AddPortalUserResultBean(Exception exception) {
        this.result = "error";
        this.exceptionMessage = exception.getMessage();
    }

    public String getResult() {
        return result;
    }

    public List<NewPortalUser> getFailedUsersList() {
        return failedUsersList;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }
}
