/*
 * Carries the settings of a single app backup task through the BackupAppParams contract: the
 * schedule, backup version, content types, retention, app ID and link name, storage location,
 * duplicate-app flag, backup method, size limit and who started the backup. The constructor turns
 * the size limit on and sets backup method V4_1; every other field starts at its Java default,
 * null for objects, 0 for the schedule ID and false for the other booleans.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.job.SingleTaskJob;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.Set;

public class AppBackupSingleTaskJob extends SingleTaskJob implements BackupAppParams {

    /**
     * A primitive, so an unset schedule ID reads as 0 rather than null, unlike the Long fields
     * below.
     */
    private long scheduleId;
    private Integer backupVersion;
    private Set<AppBackupRestoreEnums.ContentType> contentTypes;
    private Long retentionPeriod;
    private Long appId;
    private String appLinkName;
    private boolean backupDetailsRequired;
    private StorageLocation storageLocation;
    /**
     * A primitive, so a job counts as not a duplicate until the setter is called.
     */
    private boolean isDuplicateApp;
    private AppBackupRestoreEnums.BackupMethod backupMethod;
    private boolean isSizeLimitEnabled;
    private Long backupInitiatedBy;

    /**
     * The size limit starts on, so a caller must switch it off explicitly to lift it.
     */
    public AppBackupSingleTaskJob() {
        this.isSizeLimitEnabled = true;
        this.backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public Integer getBackupVersion() {
        return backupVersion;
    }

    public void setBackupVersion(Integer backupVersion) {
        this.backupVersion = backupVersion;
    }

    public Set<AppBackupRestoreEnums.ContentType> getContentTypes() {
        return contentTypes;
    }

    public void setContentTypes(Set<AppBackupRestoreEnums.ContentType> contentTypes) {
        this.contentTypes = contentTypes;
    }
    public Long getRetentionPeriod() {
        return retentionPeriod;
    }

    public void setRetentionPeriod(Long retentionPeriod) {
        this.retentionPeriod = retentionPeriod;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }

    /**
     * The field is a primitive, so this getter boxes it and never returns null.
     */
    public Boolean getBackupDetailsRequired() {
        return backupDetailsRequired;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException.
     */
    public void setBackupDetailsRequired(Boolean backupDetailsRequired) {
        this.backupDetailsRequired = backupDetailsRequired;
    }

    public boolean isDuplicateApp() {
        return isDuplicateApp;
    }

    public void setDuplicateApp(boolean duplicateApp) {
        isDuplicateApp = duplicateApp;
    }

    public StorageLocation getStorageLocation() {
        return storageLocation;
    }

    public void setStorageLocation(StorageLocation storageLocation) {
        this.storageLocation = storageLocation;
    }

    public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
        return backupMethod;
    }

    public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
        this.backupMethod = backupMethod;
    }

    public boolean isSizeLimitEnabled() {
        return isSizeLimitEnabled;
    }

    public void setSizeLimitEnabled(boolean sizeLimitEnabled) {
        isSizeLimitEnabled = sizeLimitEnabled;
    }

    public Long getBackupInitiatedBy() {
        return backupInitiatedBy;
    }

    public void setBackupInitiatedBy(Long backupInitiatedBy) {
        this.backupInitiatedBy = backupInitiatedBy;
    }
}
