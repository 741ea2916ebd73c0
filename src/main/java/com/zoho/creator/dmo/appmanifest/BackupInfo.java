/*
 * Holds the backup-info section of a manifest: format version, backup time, content types packed
 * into an int, method code, milestone, backup key and three optional flags. The AppInfo
 * constructor fills six of these fields. incrementalBackup, backupMode and hasDataChanges stay
 * null until their setters are called, and JAXB leaves null elements out of the XML by default.
 */
package com.zoho.creator.dmo.appmanifest;

import com.zoho.creator.dmo.info.AppInfo;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

@XmlType(propOrder = {"version","time", "contentTypes", "method", "milestone", "backupKey", "incrementalBackup", "backupMode", "hasDataChanges"})
public class BackupInfo {
    
    private String version;
    private String time;
    private int contentTypes;
    private int method;
    private String milestone;
    private String backupKey;
    private Boolean incrementalBackup;
    private String backupMode;
    private Boolean hasDataChanges;

    // The package-private no-arg constructor is used by JAXB when unmarshalling; it leaves every
    // field at its default.
    BackupInfo() {}

    BackupInfo(AppInfo appInfo) 
    {
        // The string form of the version wins. Only when it is null does the numeric version get
        // used, so a numeric version of 3 becomes "3".
        this.version = appInfo.getBackupVersionString() != null ? appInfo.getBackupVersionString() : String.valueOf(appInfo.getBackupVersion());
        // Epoch milliseconds are rendered in the JVM default zone using ZonedDateTime.toString, so
        // the text depends on the server zone. For example, 0 with zone UTC gives
        // "1970-01-01T00:00Z[UTC]".
        this.time = ZonedDateTime.ofInstant(Instant.ofEpochMilli(appInfo.getBasicInfo().getBackupTime()), ZoneId.systemDefault()).toString();
        // Stores the method enum's int value, not its name, so readers must map the number back
        // through the same enum.
        this.method = appInfo.getBasicInfo().getBackupMethod().getValue();
        // The enum helper folds the content-type collection into a single int; only that int
        // reaches the XML.
        this.contentTypes = AppBackupRestoreEnums.ContentType.getContentTypesInt(appInfo.getAppBackupContentTypes());
        // The milestone comes from a fixed config constant rather than from appInfo, so every
        // manifest built by this code carries the same value.
        this.milestone = BRICConfig.DMO_MILESTONE;
        this.backupKey = appInfo.getBackupKey();
    }

    @XmlElement(name = "method")
    public int getMethod() 
    {
        return method;
    }

    public void setMethod(int method) 
    {
        this.method = method;
    }

    @XmlElement(name = "time")
    public String getTime() 
    {
        return time;
    }

    public void setTime(String time) 
    {
        this.time = time;
    }

    @XmlElement(name = "content-types")
    public int getContentTypes() 
    {
        return contentTypes;
    }

    public void setContentTypes(int contentTypes) 
    {
        this.contentTypes = contentTypes;
    }

    @XmlElement(name= "version")
    public String getVersion() 
    {
        return version;
    }

    public void setVersion(String version) 
    {
        this.version = version;
    }

    @XmlElement(name= "milestone")
    public String getMilestone() {
        return milestone;
    }

    public void setMilestone(String milestone) {
        this.milestone = milestone;
    }

    @XmlElement(name = "backup-key")
    public String getBackupKey() 
    {
        return backupKey;
    }

    public void setBackupKey(String backupKey) 
    {
        this.backupKey = backupKey;
    }

    // The flags are Boolean rather than boolean, so an unset flag stays null and is omitted from
    // the XML instead of being written as false.
    @XmlElement(name = "incremental-backup")
    public Boolean getIncrementalBackup() 
    {
        return incrementalBackup;
    }

    public void setIncrementalBackup(Boolean isIncrementalBackup) 
    {
        this.incrementalBackup = isIncrementalBackup;
    }

    @XmlElement(name = "backup-mode")
    public String getBackupMode() 
    {
        return backupMode;
    }

    public void setBackupMode(String backupMode) 
    {
        this.backupMode = backupMode;
    }

    @XmlElement(name = "has-data-changes")
    public Boolean getHasDataChanges() 
    {
        return hasDataChanges;
    }

    public void setHasDataChanges(Boolean hasDataChanges) 
    {
        this.hasDataChanges = hasDataChanges;
    }
    
    
}
