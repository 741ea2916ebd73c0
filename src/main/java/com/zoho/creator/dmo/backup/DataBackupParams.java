/*
 * Common base for backup parameter builders, using a self-typed generic so each inherited setter
 * returns the concrete subclass and chains with that subclass's own setters. It holds the output
 * file name, the last primary key for resuming, the backup mode, the delta type and the capture
 * window; each stays null until set.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public abstract class DataBackupParams<T extends DataBackupParams<T>> {
    private String fileName;
    /**
     * Resume key; CommentDataSet reads it as the last fetched post ID and turns null into 0.
     */
    private Long lastPrimaryPK;
    private AppBackupRestoreEnums.BackupMode backupMode;
    private AppBackupRestoreEnums.DeltaType deltaType;
    private BackupCaptureWindow backupCaptureWindow;

    /**
     * Subclasses return this, which lets the base setters return the concrete type.
     */
    protected abstract T self();
    
    public T deltaRecordType (AppBackupRestoreEnums.DeltaType deltaType) {
        this.deltaType = deltaType;
        return self();
    }
    public T fileName(String fileName) {
        this.fileName = fileName;
        return self();
    }

    public T lastPrimaryPK (Long lastPrimaryPK) {
        this.lastPrimaryPK = lastPrimaryPK;
        return self();
    }

    public T backupCaptureWindow(BackupCaptureWindow backupCaptureWindow) {
        this.backupCaptureWindow = backupCaptureWindow;
        return self();
    }

    /**
     * Sets the backup mode; the matching getter is getBackupScope.
     */
    public T backupScope (AppBackupRestoreEnums.BackupMode backupMode) {
        this.backupMode = backupMode;
        return self();
    }

    public AppBackupRestoreEnums.DeltaType getDeltaRecordType(){
        return this.deltaType;
    }

    public String getFileName(){
        return this.fileName;
    }

    public Long getLastPrimaryPK () {
        return this.lastPrimaryPK;
    }

    public BackupCaptureWindow getBackupCaptureWindow(){
        return this.backupCaptureWindow;
    }
    public AppBackupRestoreEnums.BackupMode getBackupScope () {
        return this.backupMode;
    } 
}
