package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public class AccountRestoreJobStatus extends SplitJobStatus
{
    private String accountUnitLinkName;
    private AccountBackupRestoreEnums.AccountUnitType accountUnitType;
    private AppBackupRestoreEnums.ContentType contentType;
    private LastWriteDetails lastWriteDetails;
    private AccountBRStatus.AppStatus appStatus;

    public String getAccountUnitLinkName()
    {
        return accountUnitLinkName;
    }

    public void setAccountUnitLinkName(String accountUnitLinkName)
    {
        this.accountUnitLinkName = accountUnitLinkName;
    }

    public AccountBackupRestoreEnums.AccountUnitType getAccountUnitType()
    {
        return accountUnitType;
    }

    public void setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType accountUnitType)
    {
        this.accountUnitType = accountUnitType;
    }

    public AppBackupRestoreEnums.ContentType getContentType()
    {
        return contentType;
    }

    public void setContentType(AppBackupRestoreEnums.ContentType contentType)
    {
        this.contentType = contentType;
    }

    public LastWriteDetails getLastWriteDetails()
    {
        return lastWriteDetails;
    }

    public void setLastWriteDetails(LastWriteDetails lastWriteDetails)
    {
        this.lastWriteDetails = lastWriteDetails;
    }

    public AccountBRStatus.AppStatus getAppStatus()
    {
        return appStatus;
    }

    public void setAppStatus(AccountBRStatus.AppStatus appStatus)
    {
        this.appStatus = appStatus;
    }
}
