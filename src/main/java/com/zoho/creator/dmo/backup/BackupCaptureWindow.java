/*
 * Fluent holder for a backup capture window's start and end and the full backup's start time,
 * created empty through newWindow and filled by chained calls. The chained methods take primitive
 * long, so a field is null only if its method was never called, and the getters then return null.
 */
package com.zoho.creator.dmo.backup;

public class BackupCaptureWindow {

	private Long windowStartTime;
	private Long windowEndTime;
	private Long fullBackupStartTime;

	private BackupCaptureWindow() {
	}

	public static BackupCaptureWindow newWindow() {
		return new BackupCaptureWindow();
	}

	public BackupCaptureWindow windowStartTime(long windowStart) {
		this.windowStartTime = windowStart;
		return this;
	}

	public BackupCaptureWindow windowEndTime(long windowEnd) {
		this.windowEndTime = windowEnd;
		return this;
	}

	public BackupCaptureWindow fullBackupStartTime(long fullBackupStartTime) {
		this.fullBackupStartTime = fullBackupStartTime;
		return this;
	}

	public Long getWindowStartTime() {
		return this.windowStartTime;
	}

	public Long getWindowEndTime() {
		return this.windowEndTime;
	}
	
	public Long getFullBackupStartTime() {
		return this.fullBackupStartTime;
	}
}
