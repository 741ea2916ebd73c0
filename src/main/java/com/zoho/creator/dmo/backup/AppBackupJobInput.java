/*
 * Builds the input of an app backup job in fluent style: start from newInput, chain setters that
 * each return the same instance, then read the values back through the getters. The capture window
 * is created once per input and has no setter, so it can be changed only through the object its
 * getter returns. Unset values stay null, and the incremental flag stays false.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.dmo.job.JobInput;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public class AppBackupJobInput implements JobInput {

    /**
     * Set by backupScope and read by getBackupScope, so the public scope naming maps onto this
     * mode field.
     */
    private AppBackupRestoreEnums.BackupMode backupMode;
    private boolean isIncrementalBackup;
    private Long calendarJobID;
    private Long fullBackupScheduleTime;
    private Integer intervalInMinutes;
    private final BackupCaptureWindow backupCaptureWindow;
    private Long deltaCutOffTime;
    private String filePathPrefix;

    /**
     * Protected, so outside this package only subclasses can call it; other callers use newInput.
     */
    protected AppBackupJobInput() {
        this.backupCaptureWindow = BackupCaptureWindow.newWindow();
    }

    public static AppBackupJobInput newInput() {
        return new AppBackupJobInput();
    }


    /**
     * Example chain: newInput().backupScope(mode).incrementalBackup(true).intervalInMinutes(60)
     * returns one instance with all three values set.
     */
    public AppBackupJobInput backupScope(AppBackupRestoreEnums.BackupMode backupMode) {
        this.backupMode = backupMode;
        return this;
    }

    public AppBackupJobInput incrementalBackup(boolean isIncrementalBackup) {
        this.isIncrementalBackup = isIncrementalBackup;
        return this;
    }

    public AppBackupJobInput calendarJobID(Long calendarJobID) {
        this.calendarJobID = calendarJobID;
        return this;
    }

    public AppBackupJobInput fullBackupScheduleTime(Long fullBackupScheduleTime) {
        this.fullBackupScheduleTime = fullBackupScheduleTime;
        return this;
    }

    public AppBackupJobInput intervalInMinutes(Integer intervalInMinutes) {
        this.intervalInMinutes = intervalInMinutes;
        return this;
    }

    public AppBackupJobInput deltaCutOffTime(Long deltaCutOffTime) {
        this.deltaCutOffTime = deltaCutOffTime;
        return this;
    }

    public AppBackupJobInput filePathPrefix(String filePathPrefix) {
        this.filePathPrefix = filePathPrefix;
        return this;
    }

    public AppBackupRestoreEnums.BackupMode getBackupScope() {
        return backupMode;
    }

    public boolean isIncrementalBackup() {
        return isIncrementalBackup;
    }

    public Long getCalendarJobID() {
        return calendarJobID;
    }

    public Long getFullBackupScheduleTime() {
        return fullBackupScheduleTime;
    }

    public Integer getIntervalInMinutes() {
        return intervalInMinutes;
    }

    public Long getDeltaCutOffTime() {
        return deltaCutOffTime;
    }

    public BackupCaptureWindow getBackupCaptureWindow() {
        return backupCaptureWindow;
    }

    public String getFilePathPrefix() {
        return filePathPrefix;
    }
}
