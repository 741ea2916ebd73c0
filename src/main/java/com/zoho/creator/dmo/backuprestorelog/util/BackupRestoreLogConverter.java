/*
 * Converts backup and restore log records in both directions between the flat BackupRestoreLog
 * form and the AppBackupRestoreLog model. Going forward, job type and stage are derived from the
 * task name and status, identity fields are copied, and the execution time becomes a time-based
 * UUID. Going forward, status-specific text also moves into error, trace or progress fields, and
 * backupId and restoreInfo are packed into a JSON object. The reverse direction undoes each step
 * and resolves the combined status through a static table keyed by job type, repeat frequency and
 * stage, which is built once when the class loads.
 */
package com.zoho.creator.dmo.backuprestorelog.util;

import com.datastax.oss.driver.api.core.uuid.Uuids;
import com.zoho.commons.ds.collection.Triplet;
import com.zoho.creator.dmo.backuprestorelog.constants.JobType;
import com.zoho.creator.dmo.backuprestorelog.constants.RepeatFrequency;
import com.zoho.creator.dmo.backuprestorelog.constants.Stage;
import com.zoho.creator.dmo.backuprestorelog.model.AppBackupRestoreLog;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupLogStatus;
import com.zoho.creator.dmo.util.BackupRestoreLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Utility class to convert between {@link BackupRestoreLog} and {@link AppBackupRestoreLog}.
 *
 * <p>{@code toBackupRestoreLog} throws {@link IllegalArgumentException} if no
 * mapping exists for the resolved {@link BackupLogStatus}.
 */
public class BackupRestoreLogConverter {

	// (JobType, RepeatFrequency, Stage) → BackupLogStatus
	private static final Map<Triplet<JobType, RepeatFrequency, Stage>, BackupLogStatus> BACKUP_STATUS_MAP;

	static {
		// Lookups in toBackupLogStatus build a fresh Triplet, so they rely on Triplet comparing by
		// value, including null members.
		Map<Triplet<JobType, RepeatFrequency, Stage>, BackupLogStatus> map = new HashMap<>();

		// BACKUP / ONETIME
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.ONETIME, Stage.INITIATED), BackupLogStatus.BACKUP_ONETIME_STARTED);
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.ONETIME, Stage.COMPLETED), BackupLogStatus.BACKUP_ONETIME_COMPLETED);
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.ONETIME, Stage.FAILED), BackupLogStatus.BACKUP_ONETIME_FAILED);

		// BACKUP / DAILY
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.DAILY, Stage.INITIATED), BackupLogStatus.BACKUP_DAILY_STARTED);
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.DAILY, Stage.COMPLETED), BackupLogStatus.BACKUP_DAILY_COMPLETED);
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.DAILY, Stage.FAILED), BackupLogStatus.BACKUP_DAILY_FAILED);

		// BACKUP / WEEKLY
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.WEEKLY, Stage.INITIATED), BackupLogStatus.BACKUP_WEEKLY_STARTED);
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.WEEKLY, Stage.COMPLETED), BackupLogStatus.BACKUP_WEEKLY_COMPLETED);
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.WEEKLY, Stage.FAILED), BackupLogStatus.BACKUP_WEEKLY_FAILED);

		// BACKUP / MONTHLY
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.MONTHLY, Stage.INITIATED), BackupLogStatus.BACKUP_MONTHLY_STARTED);
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.MONTHLY, Stage.COMPLETED), BackupLogStatus.BACKUP_MONTHLY_COMPLETED);
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.MONTHLY, Stage.FAILED), BackupLogStatus.BACKUP_MONTHLY_FAILED);

		// BACKUP / YEARLY
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.YEARLY, Stage.INITIATED), BackupLogStatus.BACKUP_YEARLY_STARTED);
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.YEARLY, Stage.COMPLETED), BackupLogStatus.BACKUP_YEARLY_COMPLETED);
		map.put(new Triplet<>(JobType.BACKUP, RepeatFrequency.YEARLY, Stage.FAILED), BackupLogStatus.BACKUP_YEARLY_FAILED);

		// BACKUP / null repeatFrequency / IN_PROGRESS
		map.put(new Triplet<>(JobType.BACKUP, null, Stage.IN_PROGRESS), BackupLogStatus.BACKUP_IN_PROGRESS);

		// RESTORE / null repeatFrequency
		map.put(new Triplet<>(JobType.RESTORE, null, Stage.INITIATED), BackupLogStatus.RESTORE_STARTED);
		map.put(new Triplet<>(JobType.RESTORE, null, Stage.COMPLETED), BackupLogStatus.RESTORE_COMPLETED);
		map.put(new Triplet<>(JobType.RESTORE, null, Stage.FAILED), BackupLogStatus.RESTORE_FAILED);

		// The read-only wrapper keeps the table fixed after class initialisation.
		BACKUP_STATUS_MAP = Collections.unmodifiableMap(map);
	}

	/**
	 * Converts a {@link BackupRestoreLog} to {@link AppBackupRestoreLog}.
	 */
	public static AppBackupRestoreLog toAppBackupRestoreLog(BackupRestoreLog log) throws Exception {
		JobType jobType = JobType.fromTaskName(log.getTaskName());
		Stage stage = Stage.fromStatus(log.getStatus());

		AppBackupRestoreLog appLog = AppBackupRestoreLog.of(log.getInstanceId(), jobType)
				.applicationId(log.getAppId())
				.applicationName(log.getAppDispName())
				.stage(stage)
				.repeatFrequency(log.getRepeatFrequency());

		if(log.getExecTime() != null) {
			// startOf gives the lowest time-based UUID for that millisecond, and applyExecTime
			// reads it back with unixTimestamp, so a millisecond value survives the round trip
			// unchanged.
			appLog.time(Uuids.startOf(log.getExecTime()));
		}

		// This step branches on the legacy numeric status code rather than on the parsed stage.
		applyStatusSpecificData(appLog, log);

		// An object is always attached, even when nothing qualifies and it stays empty.
		JSONObject additionalInfo = buildAdditionalInfo(jobType, stage, log);
		appLog.additionalInfo(additionalInfo);

		return appLog;
	}

	/**
	 * Converts an {@link AppBackupRestoreLog} back to {@link BackupRestoreLog}.
	 *
	 * @throws NullPointerException if the source log is null
	 * @throws IllegalArgumentException if the BackupLogStatus combination cannot be resolved
	 */
	public static BackupRestoreLog toBackupRestoreLog(AppBackupRestoreLog appLog) throws Exception {
		Objects.requireNonNull(appLog, "AppBackupRestoreLog cannot be null");

		JobType jobType = appLog.getJobTypeEnum();
		Stage stage = appLog.getStageEnum();
		RepeatFrequency repeatFrequency = appLog.getRepeatFrequencyEnum();

		// The status is resolved inside this chain, so an unmapped combination throws before any
		// helper runs.
		BackupRestoreLog log = new BackupRestoreLog(jobType.getTaskName())
				.setInstanceId(appLog.getJobId())
				.setAppId(appLog.getApplicationId())
				.setAppDispName(appLog.getApplicationName())
				.setRepeatFrequency(repeatFrequency)
				.setStatus(toBackupLogStatus(jobType, repeatFrequency, stage));

		applyExecTime(appLog, log);
		// Order matters: restoreInfo may set the message here, and the stage step after it sets
		// the message for FAILED and IN_PROGRESS, so stage-specific text is written last.
		applyAdditionalInfo(appLog, log);
		applyStageSpecificInfo(appLog, log);

		return log;
	}

	// ========================================================================
	// Private helpers
	// ========================================================================

	private static void applyExecTime(AppBackupRestoreLog appLog, BackupRestoreLog log) {
		if(appLog.getTime() != null) {
			log.setExecTime(Uuids.unixTimestamp(appLog.getTime()));
		}
	}

	private static void applyAdditionalInfo(AppBackupRestoreLog appLog, BackupRestoreLog log) {
		JSONObject additionalInfo = appLog.getAdditionalInfoJSON();

		// A missing or empty object leaves both backupId and the message untouched.
		if(additionalInfo == null || additionalInfo.isEmpty()) {
			return;
		}

		// Set backupId
		if(additionalInfo.has("backupId")) {
			// The forward direction never stores a zero backupId, so zero and absent both leave
			// backupId unset here.
			log.setBackupId(additionalInfo.optLong("backupId"));
		}

		// Set message, only if restore is completed
		if(appLog.getJobTypeEnum() == JobType.RESTORE && appLog.getStageEnum() == Stage.COMPLETED) {
			if(additionalInfo.has("restoreInfo")) {
				// This mirrors buildAdditionalInfo, which writes restoreInfo only for a completed
				// restore.
				log.setMessage(additionalInfo.optString("restoreInfo", ""));
			}
		}
	}

	private static void applyStageSpecificInfo(AppBackupRestoreLog appLog, BackupRestoreLog log) {
		switch(appLog.getStageEnum()) {
			case FAILED:
				log.setMessage(nullToEmpty(appLog.getErrorMessage()));
				// Null error fields become empty strings, matching how applyStatusSpecificData
				// fills them going forward.
				log.setErrorTrace(nullToEmpty(appLog.getStackTrace()));
				break;
			case IN_PROGRESS:
				// Progress is stored as plain decimal text, for example 45 becomes "45", which
				// parseProgress turns back into 45.
				log.setMessage(String.valueOf(appLog.getProgressPercentage()));
				break;
			default:
				break;
		}
	}

	private static void applyStatusSpecificData(AppBackupRestoreLog appLog, BackupRestoreLog log) {
		switch(log.getStatusCode()) {
		// Code 3 is treated as failure: the message becomes the error message and the error trace
		// becomes the stack trace.
		case 3: // failed
			appLog.errorMessage(nullToEmpty(log.getMessage()))
			.stackTrace(nullToEmpty(log.getErrorTrace()));
			break;
		case 4: // IN_PROGRESS
			// The legacy message field holds the progress number for this status.
			appLog.progressPercentage(parseProgress(log.getMessage()));
			break;
		default:
			break;
		}
	}

	private static JSONObject buildAdditionalInfo(JobType jobType, Stage stage, BackupRestoreLog log) {
		JSONObject info = new JSONObject();

		// backupId: only when non-null and non-zero
		if(log.getBackupId() != null && log.getBackupId() != 0L) {
			info.put("backupId", log.getBackupId());
		}

		// restoreInfo: only for RESTORE + COMPLETED
		if(jobType == JobType.RESTORE && stage == Stage.COMPLETED) {
			// The key is written even when the message is null, as an empty string.
			info.put("restoreInfo", nullToEmpty(log.getMessage()));
		}

		return info;
	}

	private static String nullToEmpty(String value) {
		return value != null ? value : "";
	}

	private static int parseProgress(String message) {
		try {
			// For example, "45" gives 45, while "45%", "" or null throw inside parseInt and yield
			// 0.
			return Integer.parseInt(message);
		} catch(Exception e) {
			return 0;
		}
	}

	private static BackupLogStatus toBackupLogStatus(JobType jobType, RepeatFrequency repeatFrequency, Stage stage) {
		// The null frequency is allowed through, because the restore and in-progress keys use it.
		if(jobType == null || stage == null) {
			throw new IllegalArgumentException("JobType and Stage must not be null");
		}

		Triplet<JobType, RepeatFrequency, Stage> key = new Triplet<>(jobType, repeatFrequency, stage);
		// For example, BACKUP, WEEKLY, FAILED resolves to BACKUP_WEEKLY_FAILED, while RESTORE,
		// DAILY, COMPLETED finds nothing because restore keys require a null frequency.
		BackupLogStatus status = BACKUP_STATUS_MAP.get(key);

		if(status == null) {
			throw new IllegalArgumentException(
					"No BackupLogStatus mapping found for combination: " + jobType + " / " + repeatFrequency + " / " + stage);
		}

		return status;
	}
}
