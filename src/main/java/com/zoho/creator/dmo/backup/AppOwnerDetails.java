/*
 * Holds an app owner's user id and email as given at construction, readable through public fields
 * and getters.
 */
package com.zoho.creator.dmo.backup;

public class AppOwnerDetails {
    public Long appOwnerZuid;
    public String appOwnerEmail;

    public AppOwnerDetails(Long appOwnerZuid, String appOwnerEmail) {
        this.appOwnerZuid = appOwnerZuid;
        this.appOwnerEmail = appOwnerEmail;
    }

    public Long getAppOwnerZuid() {
        return appOwnerZuid;
    }

    public String getAppOwnerEmail() {
        return appOwnerEmail;
    }
}
