/*
 * Backup record for a delta backup, which also names the full backup it builds on by id and
 * version.
 */
package com.zoho.creator.dmo.util;

public class AppDeltaBackup extends BackupDetails
{
    private Long fullBackupId;
    private String fullBackupVersion;
    
    public Long getFullBackupId()
    {
        return fullBackupId;
    }
    
    public void setFullBackupId(Long fullBackupId)
    {
        this.fullBackupId = fullBackupId;
    }
    
    public String getFullBackupVersion()
    {
        return fullBackupVersion;
    }
    
    public void setFullBackupVersion(String fullBackupVersion)
    {
        this.fullBackupVersion = fullBackupVersion;
    }
    
    /**
     * Copies nine descriptive fields from the given details and sets the full-backup id. The
     * backupId, expiry, backup-type mask, chunk counts, managed and incremental flags, delta list
     * and fullBackupVersion are not copied, so they keep their defaults until set separately.
     */
    public static AppDeltaBackup buildFromBackupDetails(Long fullBackupId, BackupDetails backupDetails)
    {
        AppDeltaBackup appDeltaBackup = new AppDeltaBackup();
        appDeltaBackup.setVersion(backupDetails.getVersion());
        appDeltaBackup.setFileName(backupDetails.getFileName());
        appDeltaBackup.setAppDisplayName(backupDetails.getAppDisplayName());
        appDeltaBackup.setContentTypes(backupDetails.getContentTypes());
        appDeltaBackup.setApplicationId(backupDetails.getApplicationId());
        appDeltaBackup.setBackupMethod(backupDetails.getBackupMethod());
        appDeltaBackup.setBackupTime(backupDetails.getBackupTime());
        appDeltaBackup.setStratus(backupDetails.isStratus());
        appDeltaBackup.setBackupSize(backupDetails.getBackupSize());
        appDeltaBackup.setFullBackupId(fullBackupId);
        return appDeltaBackup;
    }
}
