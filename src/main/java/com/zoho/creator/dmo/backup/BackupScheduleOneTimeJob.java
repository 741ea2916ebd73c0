package com.zoho.creator.dmo.backup;

/** A backup taken once. */
public class BackupScheduleOneTimeJob extends BackupScheduleJob {
}
