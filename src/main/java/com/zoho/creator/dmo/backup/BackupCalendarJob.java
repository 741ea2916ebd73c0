/*
 * Scheduled backup job that holds only its repeat frequency, which getFrequency returns exactly as
 * it was given to the constructor.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public class BackupCalendarJob implements BackupJob {


	AppBackupRestoreEnums.BackupRepeatFrequency backupRepeatFrequency;

	public BackupCalendarJob(AppBackupRestoreEnums.BackupRepeatFrequency backupRepeatFrequency)
	{
		this.backupRepeatFrequency= backupRepeatFrequency;
	}

	public AppBackupRestoreEnums.BackupRepeatFrequency getFrequency()
	{
		return backupRepeatFrequency;
	}

}
