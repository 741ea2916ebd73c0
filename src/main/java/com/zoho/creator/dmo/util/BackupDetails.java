/*
 * Mutable bean describing one application backup. It holds the backup's identity and file, time
 * and size, expiry, content types and backup-type mask, method, state flags, and chunk counts per
 * content type. For incremental backups it also holds the interval and the list of delta backups.
 * Accessors store and return values as given, except getExpiryDaysLeft, which derives a day count,
 * and the chunk-count pair, which read and write an internal map.
 */
package com.zoho.creator.dmo.util;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;

public class BackupDetails
{
	private Long backupId;

	private String appDisplayName;

	private Long applicationId;

	private String fileName;

	private String version;

	private Timestamp backupTime;

	private Long expiryDateTime;

	private Integer contentTypes;
	private Integer backupTypesInt;

	private BackupMethod backupMethod;

	private Long backupSize;

	private boolean isRestoreInProgress;

	private boolean isStratus;

	/**
	 * Created empty in the constructor, so getChunkCount and putChunkCount work without a null
	 * check. getChunkCount returns null for a type that was never put.
	 */
	private Map<ContentType, Integer> contentTypeVsChunkCount;
	
	/**
	 * This is a boxed Boolean, but the setter takes a primitive and the default is false, so it
	 * never holds null.
	 */
	private Boolean isManagedApp = false;
	
	private boolean isIncrementalBackup = false;
	
	private Integer incrementalInterval;
	
	private List<AppDeltaBackup> appDeltaBackupDetails;

	public BackupDetails() {
		this.contentTypeVsChunkCount = new HashMap<>();
	}

	public Long getBackupId() {
		return this.backupId;
	}

	public void setBackupId(Long backupId) {
		this.backupId = backupId;
	}

	public String getAppDisplayName() {
		return this.appDisplayName;
	}

	public void setAppDisplayName(String appDisplayName) {
		this.appDisplayName = appDisplayName;
	}

	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Timestamp getBackupTime() {
		return this.backupTime;
	}

	public void setBackupTime(Timestamp backupTime) {
		this.backupTime = backupTime;
	}

	public boolean isRestoreInProgress() {
		return this.isRestoreInProgress;
	}

	public void setRestoreInProgress(boolean isRestoreInProgress) {
		this.isRestoreInProgress = isRestoreInProgress;
	}

	public Long getExpiryDateTime() {
		return this.expiryDateTime;
	}

	public void setExpiryDateTime(Long expiryDateTime) {
		this.expiryDateTime = expiryDateTime;
	}
	
	/**
	 * Zero is a sentinel for no expiry and yields -1. Otherwise the remaining milliseconds are
	 * divided by 86,400,000 using integer division, which truncates toward zero. For example, 36
	 * hours ahead gives 1, 10 hours ahead gives 0, and 30 hours past gives -1.
	 */
	public Long getExpiryDaysLeft() {
        if(expiryDateTime == 0)
        {
            return -1L;
        }
        return (expiryDateTime - System.currentTimeMillis())/(24 * 60 * 60 * 1000) ; 
    }

	/**
	 * The BACKUP_TYPE bit mask of the backup, kept apart from the content types.
	 */
	public Integer getBackupTypesInt() {
		return backupTypesInt;
	}

	public void setBackupTypesInt(Integer backupTypesInt) {
		this.backupTypesInt = backupTypesInt;
	}

	public Integer getContentTypes() {
		return this.contentTypes;
	}

	public void setContentTypes(Integer contentTypes) {
		this.contentTypes = contentTypes;
	}

	public BackupMethod getBackupMethod() {
		return this.backupMethod;
	}

	public void setBackupMethod(BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}

	public Long getBackupSize() {
		return this.backupSize;
	}

	public void setBackupSize(Long backupSize) {
		this.backupSize = backupSize;
	}

	public Long getApplicationId() {
		return this.applicationId;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public boolean isStratus() {
		return this.isStratus;
	}

	public void setStratus(boolean isStratus) {
		this.isStratus = isStratus;
	}

	public Integer getChunkCount(ContentType contentType) {
		return this.contentTypeVsChunkCount.get(contentType);
	}

	/**
	 * Replaces any earlier count for the same content type.
	 */
	public void putChunkCount(ContentType contentType, Integer count) {
		this.contentTypeVsChunkCount.put(contentType, count);
	}
	
	public void setIsManagedApp(boolean isManagedApp) {
		this.isManagedApp = isManagedApp;
	}
	
	/**
	 * Declares a checked Exception although it only returns the field, so every caller must catch
	 * or rethrow it.
	 */
	public boolean isManagedApp() throws Exception {
		return this.isManagedApp;
	}
	
	public boolean isIncrementalBackup() {
        return this.isIncrementalBackup;
    }

    public void setIncrementalBackup(boolean isIncrementalBackup) {
        this.isIncrementalBackup = isIncrementalBackup;
    }

    public Integer getIncrementalInterval() {
        return this.incrementalInterval;
    }

    public void setIncrementalInterval(Integer incrementalInterval) {
        this.incrementalInterval = incrementalInterval;
    }
    
    /**
     * Returns the list held by this object, which stays null until the setter runs. The setter
     * stores the caller's list itself, so later changes to that list show here.
     */
    public List<AppDeltaBackup> getDeltaBackupDetails()
    {
        return appDeltaBackupDetails;
    }
    
    public void setDeltaBackupDetails(List<AppDeltaBackup> appDeltaBackupDetails)
    {
        this.appDeltaBackupDetails = appDeltaBackupDetails;
    }
}
