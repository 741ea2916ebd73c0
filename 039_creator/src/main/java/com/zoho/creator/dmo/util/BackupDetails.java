/*
 * Holds the record of a single backup through plain getters and setters: its identifiers, file
 * name, version, timing, size, method, flags and a chunk count for each content type. The
 * constructor seeds the chunk-count map with META at one chunk. Other types are added with
 * putChunkCount and read back with getChunkCount. getExpiryDaysLeft is the only derived value,
 * computed from the stored expiry millis against the current clock.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class BackupDetails {


    public BackupDetails(){
        contentTypeVsChunkCount = new HashMap<>();
        contentTypeVsChunkCount.put(ContentType.META, 1);
    }

    private Long backupId;
    private String appDisplayName;
    private Long applicationId;
    private String fileName;
    private String version;
    private Timestamp backupTime;
    private Long expiryDateTime;
    private Integer contentTypes;
    private BackupMethod backupMethod;
    private Long backupSize;
    private boolean isRestoreInProgress;
    private boolean isStratus;
    /**
     * Defaults to false, so isManagedApp reports false until setIsManagedApp is called.
     */
    private Boolean isManagedApp = false;
    /**
     * Created in the constructor and never replaced, so getChunkCount and putChunkCount can use it
     * without a null check.
     */
    private Map<ContentType,Integer> contentTypeVsChunkCount;

    public Long getBackupId() {
        return backupId;
    }

    public void setBackupId(Long backupId) {
        this.backupId = backupId;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Timestamp getBackupTime() {
        return backupTime;
    }

    public void setBackupTime(Timestamp backupTime) {
        this.backupTime = backupTime;
    }

    public boolean isRestoreInProgress() {
        return isRestoreInProgress;
    }

    public void setRestoreInProgress(boolean restoreInProgress) {
        isRestoreInProgress = restoreInProgress;
    }

    public Long getExpiryDateTime() {
        return expiryDateTime;
    }

    public void setExpiryDateTime(Long expiryDateTime) {
        this.expiryDateTime = expiryDateTime;
    }

    /**
     * An expiry of 0 is treated as "no expiry" and gives -1. expiryDateTime is unboxed here, so it
     * must be set before this is called. The integer division truncates toward zero: an expiry 36
     * hours ahead gives 1 day, and one 12 hours past gives 0, not -1.
     */
    public Long getExpiryDaysLeft(){
        if(expiryDateTime == 0L){
            return -1L;
        }
        return (expiryDateTime - System.currentTimeMillis()) / (24 * 60 * 60 * 1000);
    }

    public Integer getContentTypes() {
        return contentTypes;
    }

    public void setContentTypes(Integer contentTypes) {
        this.contentTypes = contentTypes;
    }

    public BackupMethod getBackupMethod() {
        return backupMethod;
    }

    public void setBackupMethod(BackupMethod backupMethod) {
        this.backupMethod = backupMethod;
    }

    public Long getBackupSize() {
        return backupSize;
    }

    public void setBackupSize(Long backupSize) {
        this.backupSize = backupSize;
    }

    public Long getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(Long applicationId) {
        this.applicationId = applicationId;
    }

    public boolean isStratus() {
        return isStratus;
    }

    public void setStratus(boolean stratus) {
        isStratus = stratus;
    }

    /**
     * Returns null for any type never put. META returns 1 unless putChunkCount has replaced it.
     */
    public Integer getChunkCount(ContentType type){
        return contentTypeVsChunkCount.get(type);
    }

    /**
     * Overwrites any earlier count for the same type, including the META default set by the
     * constructor.
     */
    public void putChunkCount(ContentType type,Integer chunkCount){
        contentTypeVsChunkCount.put(type,chunkCount);
    }

    public void setIsManagedApp(boolean isManagedApp){
        this.isManagedApp = isManagedApp;
    }

    public boolean isManagedApp() throws Exception{
        return isManagedApp;
    }
}
