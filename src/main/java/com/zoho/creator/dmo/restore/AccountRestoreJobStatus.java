/*
 * Carries per-account-unit restore status on top of SplitJobStatus: the unit id, link name, app
 * status, unit type, content type and last-write details. Every member is a field with a plain
 * getter and setter. Nothing is validated, defaulted or serialized here, so all fields start out
 * null.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public class AccountRestoreJobStatus extends SplitJobStatus {

    /**
     * Wrapper type, so a new instance reports null here until the setter runs.
     */
    private Long accountUnitId;
    private String accountUnitLinkName;
    private AccountBRStatus.AppStatus appStatus;
    private AccountBackupRestoreEnums.AccountUnitType accountUnitType;
    private AppBackupRestoreEnums.ContentType contentType;
    /**
     * The setter keeps the caller's own object, so later edits to it by either side are shared.
     */
    private LastWriteDetails lastWriteDetails;

    public Long getAccountUnitId() {
        return accountUnitId;
    }

    public void setAccountUnitId(Long accountUnitId) {
        this.accountUnitId = accountUnitId;
    }

    public String getAccountUnitLinkName() {
        return accountUnitLinkName;
    }

    public void setAccountUnitLinkName(String accountUnitLinkName) {
        this.accountUnitLinkName = accountUnitLinkName;
    }

    public AccountBRStatus.AppStatus getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(AccountBRStatus.AppStatus appStatus) {
        this.appStatus = appStatus;
    }

    public AccountBackupRestoreEnums.AccountUnitType getAccountUnitType() {
        return accountUnitType;
    }

    public void setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType accountUnitType) {
        this.accountUnitType = accountUnitType;
    }

    /**
     * Returns null unless setContentType was called, because no default content type is assumed.
     */
    public AppBackupRestoreEnums.ContentType getContentType() {
        return contentType;
    }

    public void setContentType(AppBackupRestoreEnums.ContentType contentType) {
        this.contentType = contentType;
    }

    public LastWriteDetails getLastWriteDetails() {
        return lastWriteDetails;
    }

    public void setLastWriteDetails(LastWriteDetails lastWriteDetails) {
        this.lastWriteDetails = lastWriteDetails;
    }

}
