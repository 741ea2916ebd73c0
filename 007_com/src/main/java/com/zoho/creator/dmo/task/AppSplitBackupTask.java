package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.accounts.ediscovery.agent.EDiscoveryJobStatus;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAudit;
import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAuditApi;
import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAuditConstants;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.backup.AppBackupSplitJobAdditionalInfo;
import com.zoho.creator.dmo.backup.BackupCaptureWindow;
import com.zoho.creator.dmo.backup.BackupRestrictionException;
import com.zoho.creator.dmo.backup.notification.BackupRestoreException;
import com.zoho.creator.dmo.backup.notification.BackupRestoreNotificationApi;
import com.zoho.creator.dmo.exception.BRICErrorCode;
import com.zoho.creator.dmo.exception.BRICException;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.SplitJobManager;
import com.zoho.creator.dmo.splitjob.SplitJobRequest;
import com.zoho.creator.dmo.splitjob.task.SplitJobTask;
import com.zoho.creator.dmo.task.input.AppSplitBackupJobInput;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupFailureMailInfo;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupSchedule;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.MailNotificationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.common.ZCTaskScheduler;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Unified split-job task for app backup — handles full and delta
 * (incremental) backups. Supports three entry points:
 *
 * <ul>
 * <li><b>Fresh call</b> — full standalone backup, incremental feature disabled
 * (or not enabled).</li>
 * <li><b>First call</b> — full backup of an incremental-enabled app.</li>
 * <li><b>Delta call</b> — delta backup capturing changes since the last
 * full/incremental backup.</li>
 * </ul>
 *
 * <p>
 * After a successful full or delta backup, a new delta job is scheduled
 * automatically via {@link #scheduleDeltaBackupIfRequired}.
 */
public class AppSplitBackupTask extends SplitJobTask {

	private static final Logger LOGGER = Logger.getLogger(AppSplitBackupTask.class.getName());

	private boolean hasNextTask = false;

	// --- Entry point and orchestration ---

	@Override
	protected void executeTask(SplitJobInfo splitJobInfo) throws Exception {

		AppSplitBackupJobInput input = (AppSplitBackupJobInput) splitJobInfo.getJobInput();

		LOGGER.log(Level.SEVERE,
				"[TASK-START] jobId={0}, inputVersion={1}, backupScope={2}, isIncremental={3}, calendarJobId={4}, additionalInfo={5}, hasExecutionStatus={6}",
				new Object[] {
				splitJobInfo.getJobId(), input.getVersion(), input.getBackupScope(), input.isIncrementalBackup(),
				input.getCalendarJobId(), splitJobInfo.getAdditionalInfo(), splitJobInfo.getJobExecutionStatus() != null
		});

		// This one timestamp is used for the cutoff check and for both window anchors, so all of
		// them see the same instant.
		long jobStartTime = System.currentTimeMillis();
		EDiscoveryAudit eDiscoveryAudit = null;
		ZCApplication zcApp = null;

		try {
			// 1. Validate (delegated)
			validateIncrementalPreConditions(input, jobStartTime, splitJobInfo);

			// 2. Log delta backup (before heavy work)
			logDeltaBackupInitiated(splitJobInfo, input);

			// 3. eDiscovery init
			eDiscoveryAudit = initEDiscoveryAudit(input);

			// 4. Fetch & validate app
			zcApp = fetchAndValidateApplication(input);

			// 5. Audit RUNNING
			updateLargeBackupAuditStatus(splitJobInfo, LargeAppBackupAuditConstants.Status.RUNNING);

			// 6. Meta-change validation
			validateMetaUnchangedSinceFullBackup(input);

			// 7. Execute core backup
			logBackupInProgress(splitJobInfo, input);
			BackupRestoreManager.backupApp(splitJobInfo);

			// 8-10. Post-backup operations (delegated)
			handleBackupSuccess(splitJobInfo, input, eDiscoveryAudit);
		} catch (MultiZipBatchLimitException mzble) {
			LOGGER.log(Level.SEVERE, "[AppSplitBackupTask] Job {0} \u00e2\u0080\u0094 batch limit reached for app {1}",
					new Object[] { splitJobInfo.getJobId(), getAppName(zcApp) });
			// A batch limit is not a failure: no mail, no FAILED audit, no delta scheduling. Only
			// the flag reported by hasNextTask changes, and nothing in this class sets it back to
			// false.
			hasNextTask = true;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, CCommon.concatenate(new String[] { "[AppSplitBackupTask] Job ",
					splitJobInfo.getJobId().toString(), " \u00e2\u0080\u0094 backup failed for app ", getAppName(zcApp) }),
					ex);
			handleBackupFailure(ex, splitJobInfo, input, zcApp, eDiscoveryAudit);
		}
	}

	@Override
	protected boolean hasNextTask() {
		return hasNextTask;
	}

	// --- Pre-backup validations ---

	/**
	 * Validates pre-conditions before an incremental backup can proceed. The
	 * methods run in order; a failure in any one method halts the backup and throws
	 * {@link BRICException}.
	 */
	private void validateIncrementalPreConditions(AppSplitBackupJobInput input, long jobStartTime,
			SplitJobInfo splitJobInfo) throws Exception {
		validateDeltaPreConditions(input, jobStartTime, splitJobInfo);
		// This must run before the two setters below, because both decide by scope. A job
		// downgraded to FULL_BACKUP here is no longer TIME_BOUND_FULL_BACKUP, so
		// setFullBackupStartTime leaves it without a full-backup anchor.
		resetScopeToStandaloneIfFeatureDisabled(input);
		// A full time-bound job gets fullBackupStartTime and windowEndTime from the same instant.
		// When it succeeds, the first delta window starts at that time because the window
		// advances.
		setFullBackupStartTime(input, jobStartTime);
		setWindowEndTime(input, jobStartTime);
	}

	/**
	 * Validates delta-specific pre-conditions before a delta backup can proceed.
	 */
	private void validateDeltaPreConditions(AppSplitBackupJobInput input, long jobStartTime, SplitJobInfo splitJobInfo)
			throws Exception {

		if (!isDeltaBackup(input)) {
			return;
		}

		// When the calendar job id is null, every schedule check here is skipped, and
		// scheduleDeltaBackupIfRequired later schedules nothing.
		validateCalendarJobExists(input);

		validateDeltaCutOffTimeNotExceeded(input, jobStartTime);

		validateScheduleActiveOrCarryForward(input, splitJobInfo);

		validateIncrementalFeatureEnabledOrCarryForward(splitJobInfo);
	}

	/**
	 * Validates that the calendar job configuration still exists. If not, throws
	 * {@link BRICException} with {@link BRICErrorCode#CALENDAR_JOB_NOT_EXISTS}.
	 */
	private void validateCalendarJobExists(AppSplitBackupJobInput input) throws Exception {

		if (input.getCalendarJobId() == null) {
			return;
		}

		boolean exists = BackupUtil.doesCalendarJobExist(input.getCalendarJobId());
		LOGGER.log(Level.SEVERE, "[CALENDAR-CHECK] calendarJobId={0}, exists={1}, appId={2}, backupScope={3}",
				new Object[] { input.getCalendarJobId(), exists, input.getApplicationId(), input.getBackupScope() });

		if (!exists) {
			LOGGER.log(Level.SEVERE, "Calendar job {0} no longer exists", input.getCalendarJobId());
			throw new BRICException(BRICErrorCode.CALENDAR_JOB_NOT_EXISTS);
		}

	}

	/**
	 * Validates that the current executing time does not exceed the cut-off time.
	 * If exceeded, throws {@link BRICException} with
	 * {@link BRICErrorCode#DELTA_CUTOFF_TIME_EXCEEDED}.
	 */
	private void validateDeltaCutOffTimeNotExceeded(AppSplitBackupJobInput input, long jobStartTime) throws Exception {

		if (input.getDeltaCutOffTime() == null) {
			return;
		}

		// The test is strict, so a job starting exactly at the cutoff still runs. Scheduling at
		// 495 uses >=, so no delta is ever queued for that exact instant.
		if (jobStartTime > input.getDeltaCutOffTime()) {
			LOGGER.log(Level.SEVERE, "Delta cutoff exceeded. jobStart={0}, cutOff={1}",
					new Object[] { jobStartTime, input.getDeltaCutOffTime() });
			throw new BRICException(BRICErrorCode.DELTA_CUTOFF_TIME_EXCEEDED);
		}

	}

	/**
	 * Validates that the associated backup schedule is still active. If the
	 * schedule exists but its status is disabled, carries the delta window
	 * forward and throws {@link BRICException} with
	 * {@link BRICErrorCode#JOB_INACTIVE}.
	 */
	private void validateScheduleActiveOrCarryForward(AppSplitBackupJobInput input, SplitJobInfo splitJobInfo)
			throws Exception {

		if (input.getCalendarJobId() == null) {
			return;
		}

		// Carry-forward task: the schedule check is skipped.
		if (splitJobInfo.getJobExecutionStatus() != null) {
			LOGGER.log(Level.SEVERE,
					"[CARRY-FORWARD] Job {0} is a carry-forward task \u00e2\u0080\u0094 skipping schedule active check",
					splitJobInfo.getJobId());
			return;
		}

		BackupSchedule schedule = BackupUtil.getBackupSchedule(input.getCalendarJobId());
		if (schedule == null) {
			return;
		}

		if (!schedule.isStatusEnabled()) {
			// The window is carried forward with the same start and version before throwing. If
			// scheduling itself throws, that exception replaces JOB_INACTIVE and goes through the
			// full failure path.
			scheduleDeltaBackupIfRequired(splitJobInfo, false);
			throw new BRICException(BRICErrorCode.JOB_INACTIVE);
		}

	}

	/**
	 * Validates that incremental backup feature is enabled when the job
	 * starts. If disabled, carries the delta window forward and throws
	 * {@link BRICException} with
	 * {@link BRICErrorCode#INCREMENTAL_FEATURE_DISABLED_AT_DELTA}.
	 */
	private void validateIncrementalFeatureEnabledOrCarryForward(SplitJobInfo splitJobInfo) throws Exception {

		// Carry-forward task: the feature check is skipped.
		if (splitJobInfo.getJobExecutionStatus() != null) {
			LOGGER.log(Level.SEVERE,
					"[CARRY-FORWARD] Job {0} is a carry-forward task \u00e2\u0080\u0094 skipping feature enabled check",
					splitJobInfo.getJobId());
			return;
		}

		if (FeatureUtil.isFeatureEnabled(668)) {
			return;
		}

		LOGGER.log(Level.SEVERE, "Incremental feature disabled \u00e2\u0080\u0094 carrying forward delta window");
		// This has the same carry-forward-then-throw order as the schedule check. Feature 668 is
		// also read at 272 for full-backup calls.
		scheduleDeltaBackupIfRequired(splitJobInfo, false);
		throw new BRICException(BRICErrorCode.INCREMENTAL_FEATURE_DISABLED_AT_DELTA);
	}

	/**
	 * For full-backup calls, resets scope to STANDALONE if incremental feature
	 * is disabled.
	 */
	private void resetScopeToStandaloneIfFeatureDisabled(AppSplitBackupJobInput input) {
		// Only full time-bound calls are downgraded; delta calls are handled by the feature check
		// above.
		if (input.getBackupScope() != AppBackupRestoreEnums.BackupMode.TIME_BOUND_FULL_BACKUP) {
			return;
		}
		if (FeatureUtil.isFeatureEnabled(668)) {
			return;
		}
		LOGGER.log(Level.SEVERE,
				"Incremental feature disabled at full-backup start \u00e2\u0080\u0094 downgrading to standalone");
		input.setBackupScope(AppBackupRestoreEnums.BackupMode.FULL_BACKUP);
		input.setIncrementalBackup(false);
	}

	/**
	 * Sets the full-backup start anchor on the backup window for full-backup calls.
	 */
	private void setFullBackupStartTime(AppSplitBackupJobInput input, long jobStartTime) {
		if (input.getBackupScope() != AppBackupRestoreEnums.BackupMode.TIME_BOUND_FULL_BACKUP) {
			return;
		}
		ensureBackupWindowExists(input);
		input.getBackupWindow().fullBackupStartTime(jobStartTime);
	}

	/**
	 * Sets the window end time on the backup window for any time-bound backup call
	 * (full or delta).
	 */
	private void setWindowEndTime(AppSplitBackupJobInput input, long jobStartTime) {
		if (!AppBackupRestoreEnums.BackupMode.isTimeBoundBackup(input.getBackupScope())) {
			return;
		}
		ensureBackupWindowExists(input);
		input.getBackupWindow().windowEndTime(jobStartTime);
	}

	private void ensureBackupWindowExists(AppSplitBackupJobInput input) {
		if (input.getBackupWindow() == null) {
			input.setBackupWindow(BackupCaptureWindow.newWindow());
		}
	}

	// --- Application validations ---

	/**
	 * Fetches the application by id and performs application-state checks (published
	 * in PTP, locked for encryption). Throws {@link BackupRestrictionException}
	 * on restriction.
	 */
	private ZCApplication fetchAndValidateApplication(AppSplitBackupJobInput input) throws Exception {

		ZCApplication zcApp = CPAImplUtil.MMB.getApplication(input.getApplicationId());

		// Both restrictions throw BackupRestrictionException, which goes to the general failure
		// path, not the pre-condition path.
		if (PackageUtil.isAppCurrentlyInPTP(input.getApplicationId())) {
			throw new BackupRestrictionException(
					BackupRestrictionException.ErrorCode.APP_BEING_PUBLISHED, "zc.c6.backup.message.publishing",
					"Backup cannot be initiated when Publish is in progress");
		}

		if (DataModelConstants.WebApplicationStatus
				.fromIntValue(zcApp.getStatus()) == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING) {
			throw new BackupRestrictionException(
					BackupRestrictionException.ErrorCode.APP_LOCKED_FOR_ENCRYPTION, "zc.c6.backup.message.applocked",
					"Backup cannot be initiated when App is Locked for Encryption/Decryption");
		}

		return zcApp;
	}

	/**
	 * For delta backups, verifies that the application meta has not changed since
	 * the full backup anchor of the backup window.
	 */
	private void validateMetaUnchangedSinceFullBackup(AppSplitBackupJobInput input) throws Exception {

		if (!isDeltaBackup(input)) {
			return;
		}
		// Without a window there is no full-backup anchor to compare against, so the meta check is
		// skipped.
		if (input.getBackupWindow() == null) {
			return;
		}

		BackupUtil.validateMetaUnchangedSinceFullBackup(input.getApplicationId(),
				input.getBackupWindow().getFullBackupStartTime());
	}

	// --- Post-backup operations on success ---

	/**
	 * Handles successful backup completion — eDiscovery completion, audit
	 * COMPLETED, and schedule next delta.
	 */
	private void handleBackupSuccess(SplitJobInfo splitJobInfo, AppSplitBackupJobInput input,
			EDiscoveryAudit eDiscoveryAudit) throws Exception {

		completeEDiscoveryRequest(input, eDiscoveryAudit);

		updateLargeBackupAuditStatus(splitJobInfo, LargeAppBackupAuditConstants.Status.COMPLETED);

		// This runs after COMPLETED has already been written. An exception here, such as a missing
		// calendar job or an expired full backup, is logged and does not change the recorded
		// result.
		try {
			scheduleDeltaBackupIfRequired(splitJobInfo, true);
		} catch (Exception scheduleEx) {
			LOGGER.log(Level.SEVERE, "Next delta not scheduled after successful backup for job " + splitJobInfo.getJobId(), scheduleEx);
		}
	}

	/**
	 * Handles backup failure — classifies the exception, fires mail for product
	 * flow, handles eDiscovery failure, and audits FAILED. Throws for caught
	 * exceptions; returns normally for pre-condition failures.
	 */
	private void handleBackupFailure(Exception exception, SplitJobInfo splitJobInfo, AppSplitBackupJobInput input,
			ZCApplication zcApp, EDiscoveryAudit eDiscoveryAudit) throws Exception {

		// Only one level of BackupRestoreException is unwrapped. The unwrapped cause is what gets
		// classified, mailed and rethrown, while the notification API still receives the original
		// exception.
		Exception rootCause = (exception instanceof BackupRestoreException
				&& exception.getCause() instanceof Exception) ? (Exception) exception.getCause() : exception;

		if (isIncrementalPreConditionFailure(rootCause)) {
			LOGGER.log(Level.SEVERE, "Pre-condition failed for job {0}: {1}",
					new Object[] { splitJobInfo.getJobId(), ((BRICException) rootCause).getErrorCode() });
			// Error codes in INCREMENTAL_PRECONDITION_ERRORS end the task without mail, eDiscovery
			// update or FAILED audit, and nothing is thrown to the caller. Some of these checks
			// have already scheduled a carry-forward job by this point.
			return;
		}

		// Errors while notifying or auditing are logged and swallowed, so the root cause below is
		// always the exception that gets thrown.
		try {
			notifyBackupFailure(splitJobInfo, input, zcApp, rootCause, exception);
		} catch (Exception notifyEx) {
			LOGGER.log(Level.SEVERE, "Exception in failure handler for job " + splitJobInfo.getJobId(), notifyEx);
		}
		try {
			handleEDiscoveryFailure(rootCause, input, eDiscoveryAudit);
			updateLargeBackupAuditStatus(splitJobInfo, LargeAppBackupAuditConstants.Status.FAILED);
		} catch (Exception cleanupEx) {
			LOGGER.log(Level.SEVERE, "Exception in failure handler for job " + splitJobInfo.getJobId(), cleanupEx);
		}
		throw rootCause;
	}

	/**
	 * Checks if the given exception is a BRICException with a pre-condition
	 * failure error code.
	 */
	private boolean isIncrementalPreConditionFailure(Exception exception) {
		return exception instanceof BRICException
				&& BRICErrorCode.INCREMENTAL_PRECONDITION_ERRORS.contains(((BRICException) exception).getErrorCode());
	}

	// --- Delta helpers ---

	/**
	 * Returns true if this job is a delta backup.
	 */
	private static boolean isDeltaBackup(AppSplitBackupJobInput input) {
		return AppBackupRestoreEnums.BackupMode.isDeltaBackup(input.getBackupScope());
	}

	/**
	 * Writes SCHEDULED log for a delta backup from the task.
	 */
	private void logDeltaBackupInitiated(SplitJobInfo splitJobInfo, AppSplitBackupJobInput input) {

		if (!isDeltaBackup(input)) {
			return;
		}

		if (splitJobInfo.getJobExecutionStatus() != null) {
			return;
		}

		try {
			LOGGER.log(Level.SEVERE, "[BRLog] Writing SCHEDULED log for delta job {0}", splitJobInfo.getJobId());
			BackupRestoreUtil.logAppBackup(splitJobInfo, SplitJobEnums.JobStage.SCHEDULED);
		} catch (Exception ex) {
			// A failed SCHEDULED log does not stop the backup.
			LOGGER.log(Level.SEVERE, "Failed to write SCHEDULED log for delta job " + splitJobInfo.getJobId(), ex);
		}
	}

	/**
	 * Writes RUNNING log for a delta backup from the task.
	 */
	private void logBackupInProgress(SplitJobInfo splitJobInfo, AppSplitBackupJobInput input) throws Exception {

		// Only fire on actual backup attempt, not on pre-condition failures
		if (!isDeltaBackup(input)) {
			return;
		}

		if (splitJobInfo.getJobExecutionStatus() != null) {
			return;
		}

		// RUNNING is written only for product-flow deltas. SCHEDULED at 430 is written for every
		// delta that is not a carry-forward run.
		if (!input.containsBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW)) {
			return;
		}

		LOGGER.log(Level.SEVERE, "[BRLog] Writing RUNNING log for delta job {0}", splitJobInfo.getJobId());
		BackupRestoreUtil.logAppBackup(splitJobInfo, SplitJobEnums.JobStage.RUNNING);
	}

	/**
	 * Schedules the next delta backup after a successful backup, or carries the
	 * current delta window forward. When advancing, the new window starts at the
	 * parent's window end and the version is incremented. When carrying forward,
	 * the parent's window start and version are reused.
	 *
	 * @param splitJobInfo the completed split job
	 * @param advanceWindow true to advance start to parent's end, false to
	 *            carry forward the current window
	 */
	private void scheduleDeltaBackupIfRequired(SplitJobInfo splitJobInfo, boolean advanceWindow) throws Exception {
		try {

		AppSplitBackupJobInput input = (AppSplitBackupJobInput) splitJobInfo.getJobInput();

		if (!input.isIncrementalBackup()) {
			return;
		}

		if (input.getCalendarJobId() == null) {
			return;
		}

		validateCalendarJobExists(input);

		Long deltaCutOffTime = resolveDeltaCutOffTime(input);

		// Fetch additional info to get the fullBackupId that was written at
		// full-backup time; fall back to the input field for delta continuations.
		AppBackupSplitJobAdditionalInfo parentInfo = AppBackupSplitJobAdditionalInfo
				.fromJson(splitJobInfo.getAdditionalInfo());
		// The id stored in the job's additional info wins over the input field. The id is then
		// copied into the child's additional info, so every delta in the chain points at the same
		// full backup.
		Long fullBackupId = (parentInfo.getFullBackupId() != null) ? parentInfo.getFullBackupId()
				: input.getFullBackupId();

		long deltaExecutionTime = calculateDeltaExecutionTime(input.getFullBackupScheduleTime(),
				input.getIntervalInMinutes());

		// Once the next grid point reaches the cutoff, no further deltas are created for this
		// calendar job.
		if (deltaCutOffTime != null && deltaExecutionTime >= deltaCutOffTime) {
			LOGGER.log(Level.SEVERE, "Delta not scheduled \u00e2\u0080\u0094 next execution time {0} exceeds cutoff {1}",
					new Object[] { deltaExecutionTime, deltaCutOffTime });
			return;
		}

		Long retentionPeriodInMinutes = computeDeltaRetentionPeriod(fullBackupId, deltaExecutionTime);

		BackupCaptureWindow currentWindow = input.getBackupWindow();

		// This relies on the window set during validation. Advancing starts the child where this
		// job's window ended; carrying forward repeats this job's start so the same changes are
		// captured again.
		BackupCaptureWindow deltaWindow = BackupCaptureWindow.newWindow()
				.windowStartTime(
						advanceWindow ? currentWindow.getWindowEndTime() : currentWindow.getWindowStartTime())
				.fullBackupStartTime(currentWindow.getFullBackupStartTime());

		// recalculate the child job version after advancing window.
		// Parent is a full backup → first delta = version 1.
		// Advancing from parent → increment parent's version by 1.
		// Carry-forward (not advancing) → reuse same version.
		int nextDeltaVersion;
		// Example: a full backup gives version 1; a successful delta v3 gives 4; a carried-forward
		// delta v3 stays 3.
		if (!isDeltaBackup(input)) {
			nextDeltaVersion = 1;
		} else if (advanceWindow) {
			nextDeltaVersion = (input.getVersion() != null) ? (input.getVersion().intValue() + 1) : 1;
		} else {
			nextDeltaVersion = (input.getVersion() != null) ? input.getVersion().intValue() : 1;
		}

		// Delta job input — VIA_PRODUCT_FLOW so the backup logs are written
		AppSplitBackupJobInput deltaInput = AppSplitBackupJobInput.builder()
				.withApplicationId(input.getApplicationId())
				.withContentTypes(AppBackupRestoreEnums.ContentType.DATA.getValue())
				.withBackupParamsLong(AccountBackupRestoreEnums.BackupParam.DELTA_BACKUP.getValue() | AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW.getValue())
				.withBackupScope(AppBackupRestoreEnums.BackupMode.DELTA_BACKUP).withIsIncrementalBackup(true)
				.withRetentionPeriod(retentionPeriodInMinutes) // Calculated from full backup expiry
				.withVersion(nextDeltaVersion) // next delta version
				.withCalendarJobId(input.getCalendarJobId()) // same cal-id
				.withFullBackupScheduleTime(input.getFullBackupScheduleTime()) // general for all deltas
				.withIntervalInMinutes(input.getIntervalInMinutes()) // cal_id specific
				.withFilePathPrefix(input.getFilePathPrefixValue()) // inherit prefix from parent
				.withDeltaCutOffTime(deltaCutOffTime).withBackupWindow(deltaWindow)
				.withScheduledExecutionTime(deltaExecutionTime).build();

		// Propagate backupModifiedBy from current job and fullBackupId
		String additionalInfo = AppBackupSplitJobAdditionalInfo.builder()
				.backupModifiedBy(parentInfo.getBackupModifiedBy())
				.fullBackupId(fullBackupId)
				.build().toJson();

		SplitJobRequest deltaJobRequest = SplitJobRequest.builder(SplitJobEnums.JobType.APP_BACKUP)
				.setJobInput(deltaInput)
				.setAdditionalInfo(additionalInfo).setAddedTime(System.currentTimeMillis())
				.setDelayInMillis(deltaExecutionTime - System.currentTimeMillis()).build();

		Long deltaJobId = SplitJobManager.createSplitJob(deltaJobRequest);

		LOGGER.log(Level.SEVERE,
				"[DEBUG-DELTA-SCHEDULE] Scheduled delta job {0} for app {1}, advanceWindow={2}, parentVersion={3}, nextDeltaVersion={4}, filePathPrefix={5}, fullBackupId={6}",
				new Object[] {
				deltaJobId, input.getApplicationId(), advanceWindow, input.getVersion(), nextDeltaVersion,
				input.getFilePathPrefixValue(), fullBackupId });
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					"Failed to schedule next delta for job " + splitJobInfo.getJobId(), ex);
			throw ex;
		}
	}

	/**
	 * Resolves the delta cutoff time for the calendar job. Uses the stored input
	 * value when present; otherwise queries the calendar job.
	 */
	private Long resolveDeltaCutOffTime(AppSplitBackupJobInput input) throws Exception {
		try {
			if (input.getDeltaCutOffTime() != null) {
				return input.getDeltaCutOffTime();
			} else {
				// With no stored cutoff, the calendar job's TIME_OF_EXECUTION is used. The value
				// is then passed into the child input, so later deltas skip this lookup.
				return ZCTaskScheduler.getInstance(2)
						.fetchJobDetail(input.getCalendarJobId()).getLong("TIME_OF_EXECUTION");
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					"Failed to resolve delta cutoff time for calendarJob " + input.getCalendarJobId(), ex);
			throw ex;
		}
	}

	/**
	 * Calculates the next delta execution time after the current time, snapping
	 * to the interval grid anchored at {@code fullBackupScheduleMillis}.
	 *
	 * <p>
	 * Delta k fires at {@code fullBackupScheduleMillis + k * intervalInMinutes}
	 * regardless of execution delays:
	 * <ul>
	 * <li>Normal: current ~ window boundary → next grid point</li>
	 * <li>Delayed: current past boundary → next grid point (no accumulation)</li>
	 * <li>Catch-up: current far past schedule → next grid point (snap forward)</li>
	 * </ul>
	 *
	 * <p>The {@code +1} on {@code elapsedIntervals} is the "snap-to-next"
	 * logic — it always picks the <b>next</b> grid point, so the delta never
	 * fires in the past or at the current time.
	 *
	 */
	private long calculateDeltaExecutionTime(long fullBackupScheduleMillis, int intervalInMinutes) {
		long currentTimeMillis = System.currentTimeMillis();
		// The cast to long comes before the multiplication, so large minute counts multiply in 64
		// bits.
		long intervalMillis = (long) intervalInMinutes * 60 * 1000;
		// Integer division + 1 → snap to the NEXT grid boundary after currentTimeMillis
		long elapsedIntervals = (currentTimeMillis - fullBackupScheduleMillis) / intervalMillis + 1;
		long deltaExecutionTime = fullBackupScheduleMillis + (elapsedIntervals * intervalMillis);
		LOGGER.log(Level.SEVERE,
				"[DEBUG-DELTA-TIME] fullBackupScheduleMillis={0}, currentTimeMillis={1}, intervalInMinutes={2}, intervalMillis={3}, elapsedIntervals={4}, deltaExecutionTime={5}, delayMs={6}",
				new Object[] { fullBackupScheduleMillis, currentTimeMillis, intervalInMinutes, intervalMillis,
				elapsedIntervals, deltaExecutionTime, deltaExecutionTime - currentTimeMillis });
		return deltaExecutionTime;
	}

	/**
	 * Computes the retention period in minutes for a delta job based on the
	 * parent full backup's expiry. Returns {@code null} if no full backup id is
	 * known; throws if the full backup details or expiry are missing or the full
	 * backup has already expired.
	 */
	private Long computeDeltaRetentionPeriod(Long fullBackupId, long executionTime) throws Exception {
		// With no full backup id, the child is built with a null retention period.
		if (fullBackupId == null) {
			return null;
		}

		BackupDetails fullBackupDetails = BackupDetailsApi.getInstance().getBackupDetails(fullBackupId);

		if (fullBackupDetails != null && fullBackupDetails.getExpiryDateTime() != null) {
			Long expiryDateTime = fullBackupDetails.getExpiryDateTime();
			// An expiry equal to the execution time counts as already expired.
			if (expiryDateTime <= executionTime) {
				LOGGER.log(Level.SEVERE, "Full backup {0} already expired at {1}, delta execution at {2}",
						new Object[] { fullBackupId, expiryDateTime, executionTime });
				throw new Exception("Full backup already expired for backup id: " + fullBackupId);
			}
			// The remainder is dropped, not rounded. Example: expiry 90,000 ms after execution
			// gives 1 minute; anything under 60,000 ms gives 0.
			return (expiryDateTime - executionTime) / (60 * 1000);
		} else {
			LOGGER.log(Level.SEVERE, "Full backup details not found for backupId: {0}", fullBackupId);
			throw new Exception("Full backup details not found for backup id: " + fullBackupId);
		}
	}

	// --- Failure handling ---

	/**
	 * Logs the failure and sends a mail for the given exception. The eDiscovery
	 * cleanup is done by {@link #handleBackupFailure}.
	 */
	private void notifyBackupFailure(SplitJobInfo splitJobInfo, AppSplitBackupJobInput input,
			ZCApplication zcApp, Exception rootCause, Exception fullException) throws Exception {

		// The app is fetched again so the mail has a name when the failure happened before step 4.
		// This fetch runs before the product-flow check, even for jobs that send no mail.
		if (zcApp == null) {
			zcApp = CPAImplUtil.MMB.getApplication(input.getApplicationId());
		}

		if (!input.containsBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW)) {
			return;
		}

		// Log the failure for product flows
		BackupRestoreUtil.logAppBackupFailure(splitJobInfo, rootCause);

		String appName = getAppName(zcApp);

		try {
			Long appId = input.getApplicationId();
			Long appOwnerUserId = BackupRestoreUtil.getAppOwnerUserId(appId);

			AppBackupSplitJobAdditionalInfo additionalInfo = AppBackupSplitJobAdditionalInfo
					.fromJson(splitJobInfo.getAdditionalInfo());
			Long backupModifiedBy = additionalInfo.getBackupModifiedBy();

			// Without a recorded initiator, the owner receives the mail as both owner and
			// initiator.
			if (Objects.isNull(backupModifiedBy)) {
				LOGGER.log(Level.INFO,
						"[BACKUP-MAIL] backupModifiedBy is null for jobId: {0}, falling back to appOwnerUserId: {1,e}",
						new Object[] { splitJobInfo.getJobId(), appOwnerUserId });
				backupModifiedBy = appOwnerUserId;
			}

			BackupFailureMailInfo mailInfo = new BackupFailureMailInfo.Builder()
					.appOwner(BackupRestoreUtil.getNameFromUserId(appOwnerUserId))
					.backupInitiator(BackupRestoreUtil.getNameFromUserId(backupModifiedBy))
					.appName(zcApp.getWebApplicationEntity().getApplicationName())
					.backupType(resolveBackupType(input)).frequency(resolveBackupFrequency(input))
					.backupContentType(BackupRestoreUtil.getBackupContentType(input.getContentTypes()))
					.initiatedTime(BackupRestoreUtil.getTime(
							BackupRestoreLogsApi.getInstance().getBackupInitiatedTime(splitJobInfo.getJobId())))
					.incrementalBackup(input.isIncrementalBackup())
					.intervalInMinutes(input.getIntervalInMinutes()).exception(rootCause).build();

			// Send mail notification for failure
			MailNotificationUtil.sendBackupFailureNotificationMail(
					BackupRestoreUtil.getEmailFromUserId(appOwnerUserId),
					BackupRestoreUtil.getEmailFromUserId(backupModifiedBy), mailInfo);

			// Send failure notification
			BackupRestoreNotificationApi.getInstance().notifyAppBackupFailure(splitJobInfo, fullException, getTaskId());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[BACKUP-MAIL] Failed to send failure-notification mail for app " + appName, ex);
		}
	}

	// --- Shared helpers ---

	private AppBackupRestoreEnums.BackupType resolveBackupType(AppSplitBackupJobInput input) {
		if (input.isIncrementalBackup()) {
			return AppBackupRestoreEnums.BackupType.SCHEDULED;
		}
		// An incremental job is always reported as SCHEDULED. Other jobs count as scheduled only
		// when they have a repeat frequency.
		return (input.getRepeatFrequency() == null) ? AppBackupRestoreEnums.BackupType.MANUAL
				: AppBackupRestoreEnums.BackupType.SCHEDULED;
	}

	private AppBackupRestoreEnums.BackupRepeatFrequency resolveBackupFrequency(AppSplitBackupJobInput input) {
		if (input.getRepeatFrequency() != null) {
			return AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(input.getRepeatFrequency().intValue());
		}

		// For scheduled backup, get frequency from calendar job
		if (input.isIncrementalBackup() && input.getCalendarJobId() != null) {
			try {
				String scheduleFrequency = BackupRestoreUtil.getScheduleFrequency(input.getCalendarJobId());
				return AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(scheduleFrequency);
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE,
						"Failed to resolve backup frequency from calendar job " + input.getCalendarJobId(), ex);
				// A frequency lookup failure gives null so the failure mail is still sent.
				return null;
			}
		}

		return null;
	}

	private EDiscoveryAudit initEDiscoveryAudit(AppSplitBackupJobInput input) {
		if (!input.isEDiscoveryJob()) {
			return null;
		}
		return new EDiscoveryAudit(input.geteDiscoveryRequest());
	}

	private static void completeEDiscoveryRequest(AppSplitBackupJobInput input, EDiscoveryAudit eDiscoveryAudit)
			throws Exception {
		if (Objects.isNull(input.geteDiscoveryRequest())) {
			return;
		}
		input.geteDiscoveryRequest().updateStatus(EDiscoveryJobStatus.COMPLETED);
		input.geteDiscoveryRequest().notifyEDiscoverySuccess();
		eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
		EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
	}

	private static void handleEDiscoveryFailure(Exception ex, AppSplitBackupJobInput input,
			EDiscoveryAudit eDiscoveryAudit) throws Exception {
		if (!input.isEDiscoveryJob()) {
			return;
		}
		// The request status is COMPLETED even on failure. The failure is reported through
		// notifyEDiscoveryFailure and the FAILED audit.
		input.geteDiscoveryRequest().updateStatus(EDiscoveryJobStatus.COMPLETED);
		input.geteDiscoveryRequest().notifyEDiscoveryFailure(ex.getMessage());
		eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(ex));
		eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
		EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
	}

	private void updateLargeBackupAuditStatus(SplitJobInfo jobInfo,
			LargeAppBackupAuditConstants.Status status) throws Exception {
		AppSplitBackupJobInput input = (AppSplitBackupJobInput) jobInfo.getJobInput();
		// Only large-app backups write this audit; every other job returns here.
		if (!input.containsBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_LARGE_APP_BACKUP)) {
			return;
		}
		LargeAppBackupAudit audit = new LargeAppBackupAudit();
		audit.setScopeId(AppCreatorUtil.getZohoSpaceId());
		audit.setAppLinkName(AppCreatorUtil.getAppLinkName(input.getApplicationId()));
		// The job's added time is used, so RUNNING, COMPLETED and FAILED updates for one job all
		// carry the same backup time.
		audit.setBackupTime(jobInfo.getAddedTime());
		audit.setStatus(status);
		LargeAppBackupAuditApi.getInstance().updateStatus(audit);
	}

	private static String getAppName(ZCApplication zcApp) {
		try {
			// This never throws and falls back to "unknown", because it is called from log lines
			// where the app may not have been fetched yet.
			return (zcApp != null) ? zcApp.getWebApplicationEntity().getApplicationName() : "unknown";
		} catch (Exception e) {
			return "unknown";
		}
	}
}
