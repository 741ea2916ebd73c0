/*
 * Holds the execution status of an account-level backup job, adding the account unit, content type
 * and app status to what the base status class holds. The annotated fields are read and written as
 * JSON under their Gson names; the account status object is transient, so it is never serialized
 * and stays null on an instance built from JSON until set. The static method rebuilds an instance
 * from a JSON string.
 */
package com.zoho.creator.dmo.backup;

import com.google.gson.annotations.SerializedName;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.JsonSerializable;

public class AccountBackupJobExecutionStatus extends BRICJobExecutionStatus {

    @SerializedName("accountUnitId")
    private Long accountUnitId;

    @SerializedName("accountUnitType")
    private AccountBackupRestoreEnums.AccountUnitType accountUnitType;

    @SerializedName("contentType")
    private AppBackupRestoreEnums.ContentType contentType;

    @SerializedName("appStatus")
    private AccountBRStatus.AppStatus appStatus;

    /**
     * Transient, so Gson and Java serialization skip it and it must be set again after an instance
     * is read back.
     */
    private transient AccountBRStatus accountBRStatus;

    public Long getAccountUnitId() {
        return accountUnitId;
    }

    public void setAccountUnitId(Long accountUnitId) {
        this.accountUnitId = accountUnitId;
    }

    public AccountBackupRestoreEnums.AccountUnitType getAccountUnitType() {
        return accountUnitType;
    }

    public void setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType accountUnitType) {
        this.accountUnitType = accountUnitType;
    }

    public AppBackupRestoreEnums.ContentType getContentType() {
        return contentType;
    }

    public void setContentType(AppBackupRestoreEnums.ContentType contentType) {
        this.contentType = contentType;
    }

    public AccountBRStatus.AppStatus getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(AccountBRStatus.AppStatus appStatus) {
        this.appStatus = appStatus;
    }

    public AccountBRStatus getAccountBRStatus() {
        return accountBRStatus;
    }

    public void setAccountBRStatus(AccountBRStatus accountBRStatus) {
        this.accountBRStatus = accountBRStatus;
    }

    /**
     * Returns the result typed as the split-job base class, so a caller needs a cast back to this
     * class to read the account fields.
     */
    public static SplitJobExecutionStatus constructExecutionStatus(String executionStatusString) {
        SplitJobExecutionStatus splitJobExecutionStatus = JsonSerializable.fillFromJson(executionStatusString, AccountBackupJobExecutionStatus.class);
        return splitJobExecutionStatus;
    }
}
