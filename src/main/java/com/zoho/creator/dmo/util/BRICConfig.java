/*
 * Reads backup and restore settings once, when the class is first initialized, from the string map
 * PropertiesUtil.BRICProperties and turns them into typed constants. If any numeric key is missing
 * or holds non-numeric text, parsing throws and class initialization fails.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;

public class BRICConfig
{
	public static final boolean IS_BACKUP_SIZE_LIMIT_ENABLED;
	public static final Integer SCHEDULE_CHUNK_LIMIT;
	public static final Long RETENTION_PERIOD;
	public static AppBackupRestoreEnums.BackupMethod BACKUP_METHOD;
	public static final Long MAX_CHUNK_SIZE_LIMIT;
	public static final Long SCHEDULE_TIMEOUT;
	
	public static final String DISK_DIRECTORY_PATH;
	public static final String STRATUS_BUCKET_NAME;
	public static final String DMO_MILESTONE;
	
	static {
		
		// parseBoolean gives false for a missing key or for any text other than true, ignoring
		// case.
		IS_BACKUP_SIZE_LIMIT_ENABLED = Boolean.parseBoolean(PropertiesUtil.BRICProperties.get("isBackupSizeLimitEnabled"));
		SCHEDULE_CHUNK_LIMIT = Integer.parseInt(PropertiesUtil.BRICProperties.get("scheduleMaxChunkLimit"));
		RETENTION_PERIOD = Long.parseLong(PropertiesUtil.BRICProperties.get("retentionPeriod"));
		MAX_CHUNK_SIZE_LIMIT = Integer.parseInt(PropertiesUtil.BRICProperties.get("maxChunkSize")) * AppBackupRestoreConstants.MEGABYTE_IN_BYTES;
		
		// Converts minutes to milliseconds: 30 gives 30 * 60 * 1000 = 1,800,000.
		SCHEDULE_TIMEOUT = Integer.parseInt(PropertiesUtil.BRICProperties.get("scheduleTimeout")) * 60 * 1000L;
		// The trailing separator lets callers append a file name directly.
		DISK_DIRECTORY_PATH = System.getProperty("user.home") + File.separator + PropertiesUtil.BRICProperties.get("serverDiskDirectoryName") + File.separator;
		
		STRATUS_BUCKET_NAME = PropertiesUtil.BRICProperties.get("stratusBucketName");
		DMO_MILESTONE = PropertiesUtil.BRICProperties.get("milestone");
		
		AppBackupRestoreEnums.BackupMethod backupMethod = null;
		Integer defaultBackupMethodVal = Integer.parseInt(PropertiesUtil.BRICProperties.get("backupMethod"));
		
		// Values below V4_1's value fall back to SB1, and the rest are resolved by fromValue.
		if(defaultBackupMethodVal >= AppBackupRestoreEnums.BackupMethod.V4_1.getValue())
		{
			backupMethod = AppBackupRestoreEnums.BackupMethod.fromValue(defaultBackupMethodVal);
		}
		else
		{
			backupMethod = AppBackupRestoreEnums.BackupMethod.SB1;
		}

		BACKUP_METHOD = backupMethod;
	}

}
