/*
 * Carries the parameters of one backup request: the application, the schedule job type and the
 * requesting user, plus optional content types, repeat frequency, retention period and schedule
 * id. The class does no checking, and every field can be changed through its setter.
 */
package com.zoho.creator.dmo.util;

import java.util.Set;

public class BackupRequest {

    private String appLinkName;
    private AppBackupRestoreEnums.BackupScheduleJobType scheduleJobType;
    private AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency;
    /**
     * The setter stores the caller's set reference, so later changes to that set show through this
     * object.
     */
    private Set<AppBackupRestoreEnums.ContentType> contentTypes;
    private Integer retentionPeriod;
    private Long requestedUserId;
    private Long scheduleId;

    /**
     * Only these three fields are set here; content types, repeat frequency, retention period and
     * schedule id stay null until their setters are called.
     */
    public BackupRequest(String appLinkName,
                         AppBackupRestoreEnums.BackupScheduleJobType scheduleJobType,
                         Long requestedUserId) {
        this.appLinkName = appLinkName;
        this.scheduleJobType = scheduleJobType;
        this.requestedUserId = requestedUserId;
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }

    public AppBackupRestoreEnums.BackupScheduleJobType getScheduleJobType() {
        return scheduleJobType;
    }

    public void setScheduleJobType(AppBackupRestoreEnums.BackupScheduleJobType scheduleJobType) {
        this.scheduleJobType = scheduleJobType;
    }

    public Set<AppBackupRestoreEnums.ContentType> getContentTypes() {
        return contentTypes;
    }

    public void setContentTypes(Set<AppBackupRestoreEnums.ContentType> contentTypes) {
        this.contentTypes = contentTypes;
    }

    public Integer getRetentionPeriod() {
        return retentionPeriod;
    }

    public void setRetentionPeriod(Integer retentionPeriod) {
        this.retentionPeriod = retentionPeriod;
    }

    public Long getRequestedUserId() {
        return requestedUserId;
    }

    public void setRequestedUserId(Long requestedUserId) {
        this.requestedUserId = requestedUserId;
    }

    public AppBackupRestoreEnums.BackupRepeatFrequency getRepeatFrequency() {
        return repeatFrequency;
    }

    public void setRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency) {
        this.repeatFrequency = repeatFrequency;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }
}
