/*
 * Immutable pair of a version number and its status string, both set once in the constructor and
 * read through getters.
 */
package com.zoho.creator.solution.pojo;

public class ClientVersionStatus {
    private final String versionNo;
    private final String status;

    public ClientVersionStatus(String versionNo, String status) {
        this.versionNo = versionNo;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public String getVersionNo() {
        return versionNo;
    }
}
