/*
 * Lists which backup repeat frequencies support incremental backups and which interval values each
 * of them accepts. A caller finds the config for a frequency with fromFrequency and then checks a
 * proposed interval with isIntervalValid.
 */
package com.zoho.creator.dmo.util;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public enum IncrementalBackupConfig {
	/**
	 * DAILY accepts intervals 1 to 4 and WEEKLY accepts 4, 6, 12 or 24, so an interval of 4 is
	 * valid under both.
	 */
	DAILY(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY, List.of(1,2,3,4)),
	WEEKLY(AppBackupRestoreEnums.BackupRepeatFrequency.WEEKLY, List.of(4,6,12,24));

	private final AppBackupRestoreEnums.BackupRepeatFrequency frequency;
	private final List<Integer> allowedIntervals;
	public static final List<Integer> ALLOWED_CONTENT_TYPES = List.of(3);
	/**
	 * isFrequencyAllowed reads this list rather than the constants, so adding a constant also
	 * needs its frequency added here.
	 */
	public static final List<AppBackupRestoreEnums.BackupRepeatFrequency> ALLOWED_FREQUENCIES = Arrays.asList(
			AppBackupRestoreEnums.BackupRepeatFrequency.DAILY,
			AppBackupRestoreEnums.BackupRepeatFrequency.WEEKLY
	);

	IncrementalBackupConfig(AppBackupRestoreEnums.BackupRepeatFrequency frequency, List<Integer> allowedIntervals) {
		this.frequency = frequency;
		this.allowedIntervals = allowedIntervals;
	}

	/**
	 * Scans the constants in turn and compares frequencies by identity. It returns null for any
	 * unlisted frequency, so callers need a null check before calling isIntervalValid.
	 */
	public static IncrementalBackupConfig fromFrequency(AppBackupRestoreEnums.BackupRepeatFrequency frequency) {
		for (IncrementalBackupConfig config : values()) {
			if (config.frequency == frequency) {
				return config;
			}
		}
		return null;
	}

	public static boolean isFrequencyAllowed(AppBackupRestoreEnums.BackupRepeatFrequency frequency) {
		return ALLOWED_FREQUENCIES.contains(frequency);
	}

	/**
	 * A null interval gives false. For example, WEEKLY.isIntervalValid(3) is false because 3 is
	 * not in its list.
	 */
	public boolean isIntervalValid(Integer interval) {
		return Objects.nonNull(interval) && allowedIntervals.contains(interval);
	}

	public List<Integer> getAllowedIntervals() {
		return allowedIntervals;
	}

	public AppBackupRestoreEnums.BackupRepeatFrequency getFrequency() {
		return frequency;
	}

}
