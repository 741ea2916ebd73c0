/*
 * Holds the repeat frequency of a calendar backup schedule, set once by the constructor and read
 * back through the getter.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

/** A backup repeated at the given frequency. */
public class BackupScheduleCalendarJob extends BackupScheduleJob {

	/**
	 * Final with no setter, so a given instance keeps the same frequency for its whole life.
	 */
	private final AppBackupRestoreEnums.BackupRepeatFrequency frequency;

	public BackupScheduleCalendarJob(AppBackupRestoreEnums.BackupRepeatFrequency frequency) {
		this.frequency = frequency;
	}

	public AppBackupRestoreEnums.BackupRepeatFrequency getFrequency() {
		return frequency;
	}
}
