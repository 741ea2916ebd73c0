package com.zoho.creator.dmo.backup;

/** Kind of backup schedule asked for: one time or repeating on a calendar. */
public abstract class BackupScheduleJob {
}
